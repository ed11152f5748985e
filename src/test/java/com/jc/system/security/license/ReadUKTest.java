/*
 * Each test starts with an empty device folder and writes one file per dongle, named by its
 * serial, with the licence encrypted at 0x480. It then calls ReadUK and checks the licence fields
 * and the MAC binding, the lookup by serial, the error messages and serial formatting.
 */
package com.jc.system.security.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs ReadUK on the dongle stand-in (stubs/elep), with device files written here into the folder
 * that surefire gives as ELEP_DEVICES.
 */
public class ReadUKTest {

	/**
	 * Sixteen UTF-8 bytes, so a valid AES-128 key for plug and Encrypt.decrypt alike; the
	 * nine-byte "short-key" below is not, and the test expects ElepReadErrors for it.
	 */
	private static final String KEY = "test-key-16bytes";
	private final File devices = new File(System.getenv("ELEP_DEVICES"));

	/**
	 * Deletes every device file so no dongle is plugged when a test begins; the OpenFailed check
	 * at the start of readErrorsOfTheFirstDongle relies on this.
	 */
	@Before
	public void unplugAll() {
		devices.mkdirs();
		for (File f : devices.listFiles()) {
			f.delete();
		}
	}

	/** Writes a dongle whose memory holds the licence, zero-padded and encrypted, at 0x480. */
	private void plug(String sn, String licence) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		// copyOf zero-pads the text to 128 bytes, eight whole AES blocks as NoPadding needs, and
		// Encrypt.decrypt strips those trailing zeros again.
		byte[] block = cipher.doFinal(Arrays.copyOf(licence.getBytes(StandardCharsets.UTF_8), 128));
		// 0x480 + 128 = 1280 bytes, so the encrypted block ends exactly at the end of the file.
		byte[] memory = new byte[0x480 + 128];
		System.arraycopy(block, 0, memory, 0x480, 128);
		Files.write(new File(devices, sn).toPath(), memory);
	}

	@Test
	public void firstDongleLicenceAndItsMacBinding() throws Exception {
		String mac = MacAddress.getMACAddress();
		// Uses this machine's MAC so isBindingServer is true; plugging the same serial again below
		// overwrites the file with a foreign MAC.
		plug("00000001-00000001", mac + ",MyApp,1.0,10,2027-12-31");
		plug("00000002-00000002", "00-11-22-33-44-55,Other,2.0,5,2030-01-01");

		UKBean bean = ReadUK.getUKInfo(KEY);
		assertEquals(mac, bean.getMacName());
		assertEquals("MyApp", bean.getSoftwareName());
		assertEquals("1.0", bean.getVersion());
		assertEquals("10", bean.getConcurrent());
		assertEquals("2027-12-31", bean.getExpTime());
		assertTrue(bean.isBindingServer());

		plug("00000001-00000001", "00-11-22-33-44-55,MyApp,1.0,10,2027-12-31");
		assertFalse(ReadUK.getUKInfo(KEY).isBindingServer());
	}

	@Test
	public void dongleFoundBySerialAmongSeveral() throws Exception {
		plug("00000001-00000001", "00-11-22-33-44-55,First,1.0,1,2027-01-01");
		plug("0000ABCD-12345678", "00-11-22-33-44-55,Second,2.0,2,2028-02-02");
		plug("0000FFFF-00000001", "00-11-22-33-44-55,Third,3.0,3,2029-03-03");

		UKBean bean = ReadUK.getUKInfo(KEY, "0000ABCD-12345678", 0, null);
		assertEquals("Second", bean.getSoftwareName());
		assertEquals("2028-02-02", bean.getExpTime());
		assertNull(ReadUK.getUKInfo(KEY, "00000009-00000009", 0, null));
	}

	@Test
	public void readErrorsOfTheFirstDongle() throws Exception {
		assertEquals("OpenFailed", assertThrows(Exception.class, () -> ReadUK.getUKInfo(KEY)).getMessage());

		// One byte short of 0x480 + 128, so the 128-byte read at 0x480 cannot complete.
		Files.write(new File(devices, "00000001-00000001").toPath(), new byte[0x480 + 127]);
		assertEquals("ElepReadMemoryFailed", assertThrows(Exception.class, () -> ReadUK.getUKInfo(KEY)).getMessage());

		plug("00000001-00000001", "00-11-22-33-44-55,MyApp,1.0,10,2027-12-31");
		assertEquals("ElepReadErrors", assertThrows(Exception.class, () -> ReadUK.getUKInfo("short-key")).getMessage());
	}

	@Test
	public void serialNumberFormatting() {
		// Each half is upper-cased and left-padded with zeros to eight hex digits: "1a2b" becomes
		// "00001A2B" and "f" becomes "0000000F".
		assertEquals("00001A2B-0000000F", ReadUK.transFormerSN("1a2b", "f"));
		assertEquals("deadbeef", ReadUK.fillSeats("deadbeef"));
		assertNull(ReadUK.transFormerSN(null, "1"));
	}
}
