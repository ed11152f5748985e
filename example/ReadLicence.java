import com.jc.system.security.license.ReadUK;
import com.jc.system.security.license.UKBean;

/**
 * Reads a dongle's licence: the first dongle found, or the one with the serial number given.
 * Usage: ReadLicence KEY [SERIAL]
 */
public class ReadLicence {

	public static void main(String[] args) throws Exception {
		String key = args[0];
		UKBean bean;
		try {
			bean = args.length > 1 ? ReadUK.getUKInfo(key, args[1], 0, null) : ReadUK.getUKInfo(key);
		} catch (Exception e) {
			System.out.println("No licence found: " + e.getMessage());
			return;
		}
		if (bean == null) {
			System.out.println("No licence found");
			return;
		}
		System.out.println("MAC:        " + bean.getMacName());
		System.out.println("Software:   " + bean.getSoftwareName());
		System.out.println("Version:    " + bean.getVersion());
		System.out.println("Concurrent: " + bean.getConcurrent());
		System.out.println("Expires:    " + bean.getExpTime());
		System.out.println("Bound here: " + bean.isBindingServer());
	}
}
