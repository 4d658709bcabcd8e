/*
 * native-lib: the app's native shadow removal (jniPhoto), loaded by BaseActivity.
 * Reads the JPEG at `in`, evens out the lighting of the page, turns it clockwise by
 * `degree` (a multiple of 90) and writes the JPEG `out`. Returns false when either file fails.
 */
#include <jni.h>
#include <jpeglib.h>
#include <setjmp.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

struct err { struct jpeg_error_mgr mgr; jmp_buf jump; };

static void on_error(j_common_ptr cinfo) { longjmp(((struct err *) cinfo->err)->jump, 1); }

static unsigned char *read_jpeg(const char *path, int *w, int *h) {
    struct jpeg_decompress_struct cinfo;
    struct err jerr;
    unsigned char *volatile pixels = NULL;
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    cinfo.err = jpeg_std_error(&jerr.mgr);
    jerr.mgr.error_exit = on_error;
    if (setjmp(jerr.jump)) {
        jpeg_destroy_decompress(&cinfo);
        fclose(f);
        free(pixels);
        return NULL;
    }
    jpeg_create_decompress(&cinfo);
    jpeg_stdio_src(&cinfo, f);
    jpeg_read_header(&cinfo, TRUE);
    cinfo.out_color_space = JCS_RGB;
    jpeg_start_decompress(&cinfo);
    *w = cinfo.output_width;
    *h = cinfo.output_height;
    pixels = malloc((size_t) *w * *h * 3);
    if (!pixels) longjmp(jerr.jump, 1);
    while (cinfo.output_scanline < cinfo.output_height) {
        JSAMPROW row = pixels + (size_t) cinfo.output_scanline * *w * 3;
        jpeg_read_scanlines(&cinfo, &row, 1);
    }
    jpeg_finish_decompress(&cinfo);
    jpeg_destroy_decompress(&cinfo);
    fclose(f);
    return pixels;
}

static int write_jpeg(const char *path, unsigned char *pixels, int w, int h) {
    struct jpeg_compress_struct cinfo;
    struct err jerr;
    FILE *f = fopen(path, "wb");
    if (!f) return 0;
    cinfo.err = jpeg_std_error(&jerr.mgr);
    jerr.mgr.error_exit = on_error;
    if (setjmp(jerr.jump)) {
        jpeg_destroy_compress(&cinfo);
        fclose(f);
        return 0;
    }
    jpeg_create_compress(&cinfo);
    jpeg_stdio_dest(&cinfo, f);
    cinfo.image_width = w;
    cinfo.image_height = h;
    cinfo.input_components = 3;
    cinfo.in_color_space = JCS_RGB;
    jpeg_set_defaults(&cinfo);
    jpeg_set_quality(&cinfo, 90, TRUE);
    jpeg_start_compress(&cinfo, TRUE);
    while (cinfo.next_scanline < cinfo.image_height) {
        JSAMPROW row = pixels + (size_t) cinfo.next_scanline * w * 3;
        jpeg_write_scanlines(&cinfo, &row, 1);
    }
    jpeg_finish_compress(&cinfo);
    jpeg_destroy_compress(&cinfo);
    return fclose(f) == 0;
}

/* The paper's brightness per channel: the level that a fifth of each block's pixels reach (dark
 * strokes and bright JPEG ringing both stay under a fifth of a block), closed over the neighbour
 * blocks (max then min, which fills dark areas of up to three blocks and keeps the slope of a
 * shadow) and smoothed; each pixel is divided by it. */
static int remove_shadow(unsigned char *pixels, int w, int h) {
    int b = (w > h ? w : h) / 40, gw, gh, x, y, c, i, j;
    float *grid, *tmp;
    int *hist;
    if (b < 8) b = 8;
    gw = (w + b - 1) / b;
    gh = (h + b - 1) / b;
    grid = malloc((size_t) gw * gh * 3 * sizeof(float));
    tmp = malloc((size_t) gw * gh * 3 * sizeof(float));
    hist = malloc((size_t) gw * 3 * 256 * sizeof(int));
    if (!grid || !tmp || !hist) { free(grid); free(tmp); free(hist); return 0; }
    for (j = 0; j < gh; j++) {
        memset(hist, 0, (size_t) gw * 3 * 256 * sizeof(int));
        for (y = j * b; y < h && y < (j + 1) * b; y++)
            for (x = 0; x < w; x++)
                for (c = 0; c < 3; c++) hist[((x / b) * 3 + c) * 256 + pixels[((size_t) y * w + x) * 3 + c]]++;
        for (x = 0; x < gw; x++)
            for (c = 0; c < 3; c++) {
                int *bins = &hist[(x * 3 + c) * 256], n = 0, total = 0, v;
                for (v = 0; v < 256; v++) total += bins[v];
                for (v = 255; v > 0 && (n += bins[v]) * 5 < total; v--) {}
                grid[(j * gw + x) * 3 + c] = v;
            }
    }
    free(hist);
    for (i = 0; i < 4; i++) {  /* pass 0: 3x3 max, pass 1: 3x3 min, passes 2 and 3: 3x3 mean */
        for (y = 0; y < gh; y++)
            for (x = 0; x < gw; x++)
                for (c = 0; c < 3; c++) {
                    float acc = i == 1 ? 255 : 0;
                    int n = 0, dy, dx;
                    for (dy = -1; dy <= 1; dy++)
                        for (dx = -1; dx <= 1; dx++) {
                            float v;
                            if (y + dy < 0 || y + dy >= gh || x + dx < 0 || x + dx >= gw) continue;
                            v = grid[((y + dy) * gw + x + dx) * 3 + c];
                            if (i == 0) { if (v > acc) acc = v; } else if (i == 1) { if (v < acc) acc = v; } else acc += v;
                            n++;
                        }
                    tmp[(y * gw + x) * 3 + c] = i < 2 ? acc : acc / n;
                }
        for (j = 0; j < gw * gh * 3; j++) grid[j] = tmp[j];
    }
    for (y = 0; y < h; y++) {
        float fy = (y + 0.5f) / b - 0.5f;
        int y0 = fy < 0 ? 0 : (int) fy, y1 = y0 + 1 < gh ? y0 + 1 : y0;
        float ty = fy < y0 ? 0 : fy - y0 > 1 ? 1 : fy - y0;
        for (x = 0; x < w; x++) {
            float fx = (x + 0.5f) / b - 0.5f;
            int x0 = fx < 0 ? 0 : (int) fx, x1 = x0 + 1 < gw ? x0 + 1 : x0;
            float tx = fx < x0 ? 0 : fx - x0 > 1 ? 1 : fx - x0;
            for (c = 0; c < 3; c++) {
                float top = grid[(y0 * gw + x0) * 3 + c] * (1 - tx) + grid[(y0 * gw + x1) * 3 + c] * tx;
                float bottom = grid[(y1 * gw + x0) * 3 + c] * (1 - tx) + grid[(y1 * gw + x1) * 3 + c] * tx;
                float bg = top * (1 - ty) + bottom * ty;
                unsigned char *p = &pixels[((size_t) y * w + x) * 3 + c];
                float v = bg < 1 ? 255 : *p * 255.0f / bg;
                *p = v > 255 ? 255 : (unsigned char) (v + 0.5f);
            }
        }
    }
    free(grid);
    free(tmp);
    return 1;
}

/* Turns the image clockwise by quarter turns into a new buffer, swapping w and h for odd turns. */
static unsigned char *rotate(const unsigned char *pixels, int *w, int *h, int quarters) {
    int iw = *w, ih = *h, ow = quarters % 2 ? ih : iw, oh = quarters % 2 ? iw : ih, x, y, sx, sy;
    unsigned char *out = malloc((size_t) iw * ih * 3);
    if (!out) return NULL;
    for (y = 0; y < oh; y++)
        for (x = 0; x < ow; x++) {
            const unsigned char *s;
            unsigned char *d = &out[((size_t) y * ow + x) * 3];
            if (quarters == 1) { sx = y; sy = ih - 1 - x; }
            else if (quarters == 2) { sx = iw - 1 - x; sy = ih - 1 - y; }
            else { sx = iw - 1 - y; sy = x; }
            s = &pixels[((size_t) sy * iw + sx) * 3];
            d[0] = s[0]; d[1] = s[1]; d[2] = s[2];
        }
    *w = ow;
    *h = oh;
    return out;
}

static jboolean photo(JNIEnv *env, jstring in, jstring out, jint degree) {
    const char *in_path, *out_path;
    unsigned char *pixels, *turned;
    int w, h, ok = 0, quarters = ((degree / 90) % 4 + 4) % 4;
    if (!in || !out) return JNI_FALSE;
    in_path = (*env)->GetStringUTFChars(env, in, NULL);
    out_path = (*env)->GetStringUTFChars(env, out, NULL);
    if (in_path && out_path && (pixels = read_jpeg(in_path, &w, &h))) {
        if (remove_shadow(pixels, w, h)) {
            turned = quarters ? rotate(pixels, &w, &h, quarters) : pixels;
            ok = turned && write_jpeg(out_path, turned, w, h);
            if (turned != pixels) free(turned);
        }
        free(pixels);
    }
    if (in_path) (*env)->ReleaseStringUTFChars(env, in, in_path);
    if (out_path) (*env)->ReleaseStringUTFChars(env, out, out_path);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_zaltero_mobile_scannedking_camera_view_FxCameraActivity_jniPhoto(
        JNIEnv *env, jobject thiz, jstring in, jstring out, jint degree) {
    return photo(env, in, out, degree);
}

JNIEXPORT jboolean JNICALL Java_com_zaltero_mobile_scannedking_edit_view_AdjustFragment_jniPhoto(
        JNIEnv *env, jobject thiz, jstring in, jstring out, jint degree) {
    return photo(env, in, out, degree);
}
