// A small working replacement for the Baidu OCR SDK's OCR entry point. The recognition runs on this
// machine: it is handed to Debian's `tesseract` command (packages tesseract-ocr, -eng, -chi-sim),
// and what tesseract finds comes back in the SDK's result shapes (one WordSimple per line of text).
// The real SDK fetches an access token from the maker's server with a licence file; here nothing
// is fetched and no key is used: initAccessToken gives a local token ("offline") that only marks the
// session as started, as the recognition needs no server. The app itself checks no licence result.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.ResponseResult;
import com.baidu.ocr.sdk.model.WordSimple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OCR {
    /** Error code of a recognition that tesseract could not do. */
    public static final int RECOGNIZE_FAILED = 282810;
    private static final long TOKEN_LIFETIME = TimeUnit.DAYS.toMillis(30);
    /** The SDK's language codes and the tesseract language data they use. */
    private static final Map<String, String> LANGUAGES = new HashMap<>();

    static {
        LANGUAGES.put("CHN_ENG", "chi_sim+eng");
        LANGUAGES.put("ENG", "eng");
        LANGUAGES.put("POR", "por");
        LANGUAGES.put("FRE", "fra");
        LANGUAGES.put("GER", "deu");
        LANGUAGES.put("ITA", "ita");
        LANGUAGES.put("SPA", "spa");
        LANGUAGES.put("RUS", "rus");
        LANGUAGES.put("JAP", "jpn");
        LANGUAGES.put("KOR", "kor");
    }

    private static OCR instance;

    private AccessToken accessToken;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        // Calls the listener before returning, on the caller's thread; the SDK answers after its
        // server round trip.
        listener.onResult(new AccessToken("offline", System.currentTimeMillis() + TOKEN_LIFETIME));
    }

    public void release() {
        accessToken = null;
    }

    /**
     * Recognizes the printed text of the image in the chosen language (Chinese and English when none
     * is chosen); with detect_direction, tesseract also turns the page upright first.
     */
    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        Map<String, String> options = params.getParams();
        String language = LANGUAGES.get(options.get(GeneralBasicParams.LANGUAGE_TYPE));
        try {
            // Runs tesseract on the calling thread and blocks until it exits; the SDK hands the
            // image to its server and answers later.
            List<String> lines = tesseract(params.getImageFile(), language == null ? "chi_sim+eng" : language,
                    "true".equals(options.get(GeneralBasicParams.DETECT_DIRECTION)));
            List<WordSimple> words = new ArrayList<>();
            for (String line : lines) {
                WordSimple word = new WordSimple();
                word.setWords(line);
                words.add(word);
            }
            GeneralResult result = new GeneralResult();
            result.setWordList(words);
            fill(result, lines);
            listener.onResult(result);
        } catch (OCRError error) {
            listener.onError(error);
        }
    }

    /**
     * Recognizes the text of the image; the result's JSON holds "words_result_num" and
     * "words_result", a list of {"words": line}.
     */
    public void recognizeHandwriting(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        try {
            OcrResponseResult result = new OcrResponseResult();
            // Uses the same tesseract run as printed text and reads no options from params.
            fill(result, tesseract(params.getImageFile(), "chi_sim+eng", false));
            listener.onResult(result);
        } catch (OCRError error) {
            listener.onError(error);
        }
    }

    private static void fill(ResponseResult result, List<String> lines) throws OCRError {
        try {
            long logId = System.currentTimeMillis();
            JSONArray words = new JSONArray();
            for (String line : lines) {
                words.put(new JSONObject().put("words", line));
            }
            result.setLogId(logId);
            result.setJsonRes(new JSONObject().put("log_id", logId).put("words_result_num", lines.size())
                    .put("words_result", words).toString());
        } catch (JSONException e) {
            throw new OCRError(RECOGNIZE_FAILED, e.getMessage(), e);
        }
    }

    /** The non-empty lines of text that tesseract reads in the image. */
    private static List<String> tesseract(File image, String language, boolean detectDirection) throws OCRError {
        List<String> command = new ArrayList<>();
        command.add("tesseract");
        command.add(image.getAbsolutePath());
        command.add("stdout");
        command.add("-l");
        command.add(language);
        if (detectDirection) {
            command.add("--psm");
            command.add("1");
        }
        File errors = null;
        try {
            errors = File.createTempFile("tesseract", ".log");
            Process process = new ProcessBuilder(command).redirectError(errors).start();
            List<String> lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) {
                        lines.add(line.trim());
                    }
                }
            }
            if (process.waitFor() != 0) {
                throw new OCRError(RECOGNIZE_FAILED, new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8).trim());
            }
            return lines;
        } catch (IOException e) {
            throw new OCRError(RECOGNIZE_FAILED, e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OCRError(RECOGNIZE_FAILED, e.getMessage(), e);
        } finally {
            if (errors != null) {
                errors.delete();
            }
        }
    }
}
