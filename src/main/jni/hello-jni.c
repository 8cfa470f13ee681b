/* Stand-in for the app's native library hello-jni: NativeBridge.ab returns a keyed hex mix of the number's digits. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static const unsigned char KEY[] = {0x5a, 0x3c, 0x96, 0xe1, 0x27, 0x7d, 0xb4, 0x48};

JNIEXPORT jstring JNICALL
Java_com_fennoro_mm_util_NativeBridge_ab(JNIEnv *env, jobject thiz, jobject context, jlong number)
{
	static const char HEX[] = "0123456789abcdef";
	char digits[32];
	char out[2 * sizeof(digits) + 1];
	unsigned char state = 0xa5;
	size_t i, n;

	(void) thiz;
	(void) context;
	n = (size_t) snprintf(digits, sizeof(digits), "%lld", (long long) number);
	for (i = 0; i < n; i++) {
		state = (unsigned char) (state * 31u + ((unsigned char) digits[i] ^ KEY[i % sizeof(KEY)]));
		out[2 * i] = HEX[state >> 4];
		out[2 * i + 1] = HEX[state & 0x0f];
	}
	out[2 * n] = '\0';
	return (*env)->NewStringUTF(env, out);
}
