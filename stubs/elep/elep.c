/*
 * Stand-in for the dongle vendor's native libraries (elep64 through JNA, JavaPkgElep64 through JNI),
 * for machines without the USB device. It holds no dongle, serial number or licence: the dongles
 * plugged in are the regular files in the folder named by the environment variable ELEP_DEVICES,
 * taken in file-name order. A file's name is the serial number, HHHHHHHH-LLLLLLLL, and its bytes
 * are the dongle's memory. Only the functions that the library calls are here.
 */
#include <dirent.h>
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define ELEP_SUCCESS                  0x80000000u
#define ELEP_INVALID_DEVICE_HANDLE    0x80000004u
#define ELEP_COMM_ERROR               0x80000005u
#define ELEP_NO_MORE_DEVICE           0x80000009u
#define ELEP_ERR_INVALID_ADDR_OR_SIZE 0x80010004u

#define MAX_HANDLES 64

/* path of the device file that each open handle stands for; handle = slot + 1 */
static char *handles[MAX_HANDLES];

static char *device_path(unsigned int h)
{
	return (h >= 1 && h <= MAX_HANDLES) ? handles[h - 1] : NULL;
}

/* opens the device file whose name comes first after the name 'after' (NULL: the first of all) */
static unsigned int open_after(const char *after, unsigned int *out)
{
	const char *dir = getenv("ELEP_DEVICES");
	DIR *d = dir ? opendir(dir) : NULL;
	char best[256] = "", path[4096];
	struct dirent *e;
	struct stat st;
	int slot;

	if (!d)
		return ELEP_NO_MORE_DEVICE;
	while ((e = readdir(d)) != NULL) {
		snprintf(path, sizeof path, "%s/%s", dir, e->d_name);
		if (stat(path, &st) != 0 || !S_ISREG(st.st_mode))
			continue;
		if (after && strcmp(e->d_name, after) <= 0)
			continue;
		if (!best[0] || strcmp(e->d_name, best) < 0)
			snprintf(best, sizeof best, "%s", e->d_name);
	}
	closedir(d);
	if (!best[0])
		return ELEP_NO_MORE_DEVICE;
	for (slot = 0; slot < MAX_HANDLES && handles[slot]; slot++)
		;
	if (slot == MAX_HANDLES)
		return ELEP_COMM_ERROR;
	snprintf(path, sizeof path, "%s/%s", dir, best);
	handles[slot] = strdup(path);
	*out = slot + 1;
	return ELEP_SUCCESS;
}

static unsigned int open_next(unsigned int h, unsigned int *out)
{
	char *path = device_path(h);

	if (!path)
		return ELEP_INVALID_DEVICE_HANDLE;
	return open_after(strrchr(path, '/') + 1, out);
}

static unsigned int close_device(unsigned int h)
{
	char *path = device_path(h);

	if (!path)
		return ELEP_INVALID_DEVICE_HANDLE;
	free(path);
	handles[h - 1] = NULL;
	return ELEP_SUCCESS;
}

static unsigned int get_sn(unsigned int h, unsigned int *high, unsigned int *low)
{
	char *path = device_path(h);

	if (!path)
		return ELEP_INVALID_DEVICE_HANDLE;
	if (sscanf(strrchr(path, '/') + 1, "%8x-%8x", high, low) != 2)
		return ELEP_COMM_ERROR;
	return ELEP_SUCCESS;
}

static unsigned int read_memory(unsigned int h, short offset, unsigned char *buf, short len)
{
	char *path = device_path(h);
	FILE *f;
	size_t got = 0;

	if (!path)
		return ELEP_INVALID_DEVICE_HANDLE;
	if (offset < 0 || len < 0 || !(f = fopen(path, "rb")))
		return ELEP_ERR_INVALID_ADDR_OR_SIZE;
	if (fseek(f, offset, SEEK_SET) == 0)
		got = fread(buf, 1, len, f);
	fclose(f);
	return got == (size_t)len ? ELEP_SUCCESS : ELEP_ERR_INVALID_ADDR_OR_SIZE;
}

/* JNA: interface com.jc.system.security.license.Elep */

unsigned int ElepOpenFirst(unsigned int vendorId, unsigned int productId, unsigned int deviceType,
		unsigned int verMaj, unsigned int verMin, unsigned int developerNum, unsigned int *handle)
{
	return open_after(NULL, handle);
}

unsigned int ElepReadMemory(unsigned int h, short offset, unsigned char *data, short len)
{
	return read_memory(h, offset, data, len);
}

unsigned int ElepClose(unsigned int h)
{
	return close_device(h);
}

/* JNI: class IxlaRex.IxlaRex_2 */

static jint put_int(JNIEnv *env, jintArray out, unsigned int value, unsigned int ret)
{
	jint v = (jint)value;

	if (ret == ELEP_SUCCESS)
		(*env)->SetIntArrayRegion(env, out, 0, 1, &v);
	return (jint)ret;
}

JNIEXPORT jint JNICALL Java_IxlaRex_IxlaRex_12_ElepOpenFirst(JNIEnv *env, jobject self, jint vendorId,
		jint productId, jint deviceType, jint verHi, jint verLow, jint developerNumber, jintArray phDevice)
{
	unsigned int h = 0;

	return put_int(env, phDevice, h, open_after(NULL, &h));
}

JNIEXPORT jint JNICALL Java_IxlaRex_IxlaRex_12_ElepOpenNext(JNIEnv *env, jobject self, jint hPassInDevice,
		jintArray phDevice)
{
	unsigned int h = 0, ret = open_next((unsigned int)hPassInDevice, &h);

	return put_int(env, phDevice, h, ret);
}

JNIEXPORT jint JNICALL Java_IxlaRex_IxlaRex_12_ElepClose(JNIEnv *env, jobject self, jint hDevice)
{
	return (jint)close_device((unsigned int)hDevice);
}

JNIEXPORT jint JNICALL Java_IxlaRex_IxlaRex_12_ElepGetDeviceSN(JNIEnv *env, jobject self, jint hDevice,
		jintArray pdwSNHigh, jintArray pdwSNLow)
{
	unsigned int high = 0, low = 0, ret = get_sn((unsigned int)hDevice, &high, &low);

	put_int(env, pdwSNHigh, high, ret);
	return put_int(env, pdwSNLow, low, ret);
}

JNIEXPORT jint JNICALL Java_IxlaRex_IxlaRex_12_ElepReadMemory(JNIEnv *env, jobject self, jint hDevice,
		jshort sOffset, jbyteArray caData, jshort sLen)
{
	jbyte *buf = (*env)->GetByteArrayElements(env, caData, NULL);
	unsigned int ret = read_memory((unsigned int)hDevice, sOffset, (unsigned char *)buf, sLen);

	(*env)->ReleaseByteArrayElements(env, caData, buf, ret == ELEP_SUCCESS ? 0 : JNI_ABORT);
	return (jint)ret;
}
