/*
 * Stand-in for libPackageUtils, the maker's JNI library behind
 * com.iflytek.elpmobile.framework.utils.PackageUtils (whose keys can't be had):
 * MD5 and RC4 with the given key are done for real; jniEncryptPwd/jniDecryptPwd are a plain reversible pair
 * (lowercase hex of the UTF-8 bytes); jniCheckSignature refuses; jniDecrytoConfig decodes nothing and returns
 * its input; the app-code and token calls give plain fixed values.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* ---- Java strings as UTF-8 bytes (String.getBytes("UTF-8")), and back ---- */

static unsigned char *utf8_bytes(JNIEnv *env, jstring s, jsize *len) {
    if (s == NULL) return NULL;
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray arr = (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, charset);
    if ((*env)->ExceptionCheck(env) || arr == NULL) return NULL;
    *len = (*env)->GetArrayLength(env, arr);
    unsigned char *buf = malloc((size_t) *len + 1);
    (*env)->GetByteArrayRegion(env, arr, 0, *len, (jbyte *) buf);
    buf[*len] = 0;
    return buf;
}

static jstring utf8_string(JNIEnv *env, const unsigned char *bytes, jsize len) {
    jbyteArray arr = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) bytes);
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    return (jstring) (*env)->NewObject(env, cls, ctor, arr, charset);
}

static char *to_hex(const unsigned char *data, size_t len) {
    static const char digits[] = "0123456789abcdef";
    char *hex = malloc(len * 2 + 1);
    for (size_t i = 0; i < len; i++) {
        hex[2 * i] = digits[data[i] >> 4];
        hex[2 * i + 1] = digits[data[i] & 15];
    }
    hex[len * 2] = 0;
    return hex;
}

static int hex_value(int c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* hex text -> bytes; returns NULL when it is not hex */
static unsigned char *from_hex(const unsigned char *hex, size_t hexlen, size_t *outlen) {
    if (hexlen % 2 != 0) return NULL;
    unsigned char *out = malloc(hexlen / 2 + 1);
    for (size_t i = 0; i < hexlen / 2; i++) {
        int hi = hex_value(hex[2 * i]), lo = hex_value(hex[2 * i + 1]);
        if (hi < 0 || lo < 0) {
            free(out);
            return NULL;
        }
        out[i] = (unsigned char) (hi << 4 | lo);
    }
    *outlen = hexlen / 2;
    return out;
}

/* ---- MD5 (RFC 1321) ---- */

typedef struct {
    uint32_t a, b, c, d;
    uint64_t length;
    unsigned char block[64];
    size_t used;
} md5_ctx;

static const uint32_t MD5_K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};

static const int MD5_R[64] = {
    7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
    5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
    4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
    6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21};

static void md5_init(md5_ctx *ctx) {
    ctx->a = 0x67452301;
    ctx->b = 0xefcdab89;
    ctx->c = 0x98badcfe;
    ctx->d = 0x10325476;
    ctx->length = 0;
    ctx->used = 0;
}

static void md5_block(md5_ctx *ctx, const unsigned char *p) {
    uint32_t w[16];
    for (int i = 0; i < 16; i++) {
        w[i] = (uint32_t) p[4 * i] | (uint32_t) p[4 * i + 1] << 8 | (uint32_t) p[4 * i + 2] << 16 |
               (uint32_t) p[4 * i + 3] << 24;
    }
    uint32_t a = ctx->a, b = ctx->b, c = ctx->c, d = ctx->d;
    for (int i = 0; i < 64; i++) {
        uint32_t f;
        int g;
        if (i < 16) {
            f = (b & c) | (~b & d);
            g = i;
        } else if (i < 32) {
            f = (d & b) | (~d & c);
            g = (5 * i + 1) % 16;
        } else if (i < 48) {
            f = b ^ c ^ d;
            g = (3 * i + 5) % 16;
        } else {
            f = c ^ (b | ~d);
            g = (7 * i) % 16;
        }
        uint32_t t = d;
        d = c;
        c = b;
        uint32_t x = a + f + MD5_K[i] + w[g];
        b = b + (x << MD5_R[i] | x >> (32 - MD5_R[i]));
        a = t;
    }
    ctx->a += a;
    ctx->b += b;
    ctx->c += c;
    ctx->d += d;
}

static void md5_update(md5_ctx *ctx, const unsigned char *data, size_t len) {
    ctx->length += len;
    while (len > 0) {
        size_t n = 64 - ctx->used;
        if (n > len) n = len;
        memcpy(ctx->block + ctx->used, data, n);
        ctx->used += n;
        data += n;
        len -= n;
        if (ctx->used == 64) {
            md5_block(ctx, ctx->block);
            ctx->used = 0;
        }
    }
}

static void md5_final(md5_ctx *ctx, unsigned char out[16]) {
    uint64_t bits = ctx->length * 8;
    unsigned char pad = 0x80, zero = 0, len8[8];
    md5_update(ctx, &pad, 1);
    while (ctx->used != 56) md5_update(ctx, &zero, 1);
    for (int i = 0; i < 8; i++) len8[i] = (unsigned char) (bits >> (8 * i));
    md5_update(ctx, len8, 8);
    uint32_t v[4] = {ctx->a, ctx->b, ctx->c, ctx->d};
    for (int i = 0; i < 4; i++) {
        for (int j = 0; j < 4; j++) out[4 * i + j] = (unsigned char) (v[i] >> (8 * j));
    }
}

/* ---- RC4 with the bytes of the key ---- */

static void rc4(const unsigned char *key, size_t keylen, unsigned char *data, size_t len) {
    unsigned char s[256];
    for (int i = 0; i < 256; i++) s[i] = (unsigned char) i;
    if (keylen == 0) return;
    for (int i = 0, j = 0; i < 256; i++) {
        j = (j + s[i] + key[i % keylen]) & 255;
        unsigned char t = s[i];
        s[i] = s[j];
        s[j] = t;
    }
    for (size_t k = 0, i = 0, j = 0; k < len; k++) {
        i = (i + 1) & 255;
        j = (j + s[i]) & 255;
        unsigned char t = s[i];
        s[i] = s[j];
        s[j] = t;
        data[k] ^= s[(s[i] + s[j]) & 255];
    }
}

/* ---- the native methods ---- */

#define PU(name) Java_com_iflytek_elpmobile_framework_utils_PackageUtils_##name

JNIEXPORT jstring JNICALL PU(jniGetAppCode)(JNIEnv *env, jclass cls, jobject context) {
    return (*env)->NewStringUTF(env, "stub-app-code");
}

JNIEXPORT jstring JNICALL PU(jniAuthToken)(JNIEnv *env, jclass cls, jobject context, jstring appCode, jstring pwd) {
    return (*env)->NewStringUTF(env, "stub-auth-token");
}

JNIEXPORT jboolean JNICALL PU(jniCheckSignature)(JNIEnv *env, jclass cls, jobject context) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL PU(init)(JNIEnv *env, jclass cls, jobject context) {
}

JNIEXPORT jstring JNICALL PU(jniEncryptPwd)(JNIEnv *env, jclass cls, jstring pwd) {
    jsize len = 0;
    unsigned char *bytes = utf8_bytes(env, pwd, &len);
    if (bytes == NULL) return NULL;
    char *hex = to_hex(bytes, (size_t) len);
    jstring result = (*env)->NewStringUTF(env, hex);
    free(hex);
    free(bytes);
    return result;
}

JNIEXPORT jstring JNICALL PU(jniDecryptPwd)(JNIEnv *env, jclass cls, jstring encrypted) {
    jsize len = 0;
    unsigned char *hex = utf8_bytes(env, encrypted, &len);
    if (hex == NULL) return NULL;
    size_t n = 0;
    unsigned char *bytes = from_hex(hex, (size_t) len, &n);
    free(hex);
    if (bytes == NULL) return NULL;
    jstring result = utf8_string(env, bytes, (jsize) n);
    free(bytes);
    return result;
}

/* RC4 of the UTF-8 text with the UTF-8 key, as lowercase hex */
JNIEXPORT jstring JNICALL PU(jniCryptoRc4)(JNIEnv *env, jclass cls, jstring data, jstring key) {
    jsize len = 0, keylen = 0;
    unsigned char *bytes = utf8_bytes(env, data, &len);
    unsigned char *k = utf8_bytes(env, key, &keylen);
    jstring result = NULL;
    if (bytes != NULL && k != NULL && keylen > 0) {
        rc4(k, (size_t) keylen, bytes, (size_t) len);
        char *hex = to_hex(bytes, (size_t) len);
        result = (*env)->NewStringUTF(env, hex);
        free(hex);
    }
    free(bytes);
    free(k);
    return result;
}

/* the inverse: lowercase or uppercase hex in, UTF-8 text out */
JNIEXPORT jstring JNICALL PU(jniDecryptoRc4)(JNIEnv *env, jclass cls, jstring data, jstring key) {
    jsize len = 0, keylen = 0;
    unsigned char *hex = utf8_bytes(env, data, &len);
    unsigned char *k = utf8_bytes(env, key, &keylen);
    jstring result = NULL;
    size_t n = 0;
    unsigned char *bytes = hex == NULL ? NULL : from_hex(hex, (size_t) len, &n);
    if (bytes != NULL && k != NULL && keylen > 0) {
        rc4(k, (size_t) keylen, bytes, n);
        result = utf8_string(env, bytes, (jsize) n);
    }
    free(bytes);
    free(hex);
    free(k);
    return result;
}

JNIEXPORT jstring JNICALL PU(jniGetAppConfigCode)(JNIEnv *env, jclass cls, jobject context, jstring identity,
                                                  jstring flavor) {
    return (*env)->NewStringUTF(env, "stub-config-code");
}

JNIEXPORT jstring JNICALL PU(jniDecrytoConfig)(JNIEnv *env, jclass cls, jobject context, jstring config) {
    return config;
}

JNIEXPORT jstring JNICALL PU(jniMd5String)(JNIEnv *env, jclass cls, jstring text) {
    jsize len = 0;
    unsigned char *bytes = utf8_bytes(env, text, &len);
    if (bytes == NULL) return NULL;
    md5_ctx ctx;
    unsigned char digest[16];
    md5_init(&ctx);
    md5_update(&ctx, bytes, (size_t) len);
    md5_final(&ctx, digest);
    free(bytes);
    char *hex = to_hex(digest, 16);
    jstring result = (*env)->NewStringUTF(env, hex);
    free(hex);
    return result;
}

JNIEXPORT jstring JNICALL PU(jniMd5File)(JNIEnv *env, jclass cls, jstring path) {
    if (path == NULL) return NULL;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return NULL;
    md5_ctx ctx;
    unsigned char buf[8192], digest[16];
    size_t n;
    md5_init(&ctx);
    while ((n = fread(buf, 1, sizeof buf, f)) > 0) md5_update(&ctx, buf, n);
    fclose(f);
    md5_final(&ctx, digest);
    char *hex = to_hex(digest, 16);
    jstring result = (*env)->NewStringUTF(env, hex);
    free(hex);
    return result;
}
