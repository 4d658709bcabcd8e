/*
 * Holds the string keys used to pass extras between screens and services, plus a few shared int
 * values and file suffixes. Sender and receiver must use the same field, since an extra is found
 * only by its exact key text. Some keys are built from others during class initialization, which
 * runs in declaration order.
 */
package com.zaltero.mobile.scannedking.importer;

public class IntentKeys {
    public static String ocrRecResult = "OCR_REC_RESULT";//识别结果
    public static String ocrRecPhoto = "OCR_REC_PHOTO";//识别图片
    public static String ocrRecComeFrom = "OCR_REC_COME_FROM";//识别来源

    public static String cameraCropTop = "IV_CAMERA_CROP_TOP";
    /**
     * Readers match the key text exactly, so its spelling must stay as it is on both sides.
     */
    public static String cameraCropBottom = "IV_CAMERA_CROP_BOTOM";
    public static String cameraCropRight = "IV_CAMERA_CROP_RIGHT";
    public static String cameraCropLeft = "IV_CAMERA_CROP_LEFT";

    public static String surfaceViewHeight = "SURFACE_VIEW_HEIGHT";
    public static String surfaceViewWidth = "SURFACE_VIEW_WIDTH";

    public static String certificateType = "CERTIFICATE_TYPE";
    public static String cropHeadPoints = "CROP_HEAD_POINTS";
    public static String cropBackPoints = "CROP_BACK_POINTS";
    public static String pictureDataList = "PICTURE_DATA_LIST";
    public static String fileMoveCopy = "FILE_MOVE_COPY";
    public static String pictureListSelectData = "PICTURE_LIST_SELECT_DATA";
    public static String pptFilePathList = "PPT_FILE_PATH_LIST";
    public static String pptReplaceFilePosition = "PPT_REPLACE_FILE_POSITION";
    public static String topicFilePathList = "TOPIC_FILE_PATH_LIST";
    public static String topicReplaceFilePosition = "TOPIC_REPLACE_FILE_POSITION";
    public static String showCommentGuide = "SHOW_COMMENT_GUIDE";
    public static String excelPath = "EXCEL_PATH";
    public static String languageTypeContent = "LANGUAGE_TYPE_CONTENT";
    public static String puzzleFilePathList = "PUZZLE_FILE_PATH_LIST";
    public static String puzzleFileNamesList = "PUZZLE_FILE_NAMES_LIST";
    public static String puzzleComeFrom = "PUZZLE_COME_FROM";

    public static String puzzleSaveDirPath = "PUZZLE_SAVE_DIR_PATH";
    public static int countBase = 1;
    /**
     * These are not initialized, so both start at 0.
     */
    public static int initialCount;
    public static int initialOffset;
    /**
     * Resolves to "PUZZLE_SAVE_DIR_PATH_END_NAME"; puzzleSaveDirPath must be declared above it,
     * because a forward reference by simple name in a static initializer does not compile.
     */
    public static String puzzleSaveDirEndName = puzzleSaveDirPath + "_END_NAME";

    public static String degreeRotation = "DEGREE_ROTATION";
    public static int countExtra = 1;
    /**
     * The other value beside 1: a forced update (isForceUpdate), and a move rather than a copy
     * (fileMoveCopy).
     */
    public static int defaultOne = 2;
    public static int defaultOneAlt = 2;
    public static String firstInstall = "FIRST_INSTALL";

    public static String firstPdfInstall = "FIRST_PDF_INSTALL";
    public static String docId = "DOC_ID";
    public static String firstDialogInstall = "FIRST_DIALOG_INSTALL";

    public static String docName = "DOC_NAME";
    public static String pdfFileInstall = "PDF_FILE_INSTALL";
    public static String fileBean = "FILE_BEAN";
    public static String docSortType = "DOC_SORT_TYPE";
    public static String documentBean = "DOCUMENT_BEAN";
    public static String docLabelType = "DOC_LABEL_TYPE";
    public static String documentBeans = "DOCUMENT_BEANS";
    public static String showCommentGuideOver = "IS_SHOW_COMMENT_GUIDE_OVER";
    public static String searchTerms = "SEARCH_TERMS";
    public static String selectSize = "SELECT_SIZE";
    public static String pdfList = "PDF_LIST";
    public static String selectOrder = "SELECT_ORDER";
    public static String openDirPath = "OPEN_DIR_PATH";
    public static String isUpdateSuccess = "IS_UPDATE_SUCCESS";
    /**
     * Built the same way as puzzleSaveDirEndName, giving "OPEN_DIR_PATH_END_NAME".
     */
    public static String openDirEndName = openDirPath + "_END_NAME";
    public static String fileCreateName = "FILE_CREATENAME";
    public static String takePhotoReplaceFilePath = "TAKE_PHOTO_REPLACE_FILE_PATH";
    public static String addType = "ADD_TYPE";
    public static String takePhotoDirPath = "TAKE_PHOTO_DIR_PATH";
    public static String addTable = "ADD_TABEL";
    /**
     * Gives "TAKE_PHOTO_DIR_PATH_END_NAME".
     */
    public static String takePhotoDirEndName = takePhotoDirPath + "_END_NAME";
    public static String addPdfTable = "ADD_PDF_TABEL";
    public static String takePhotoComeFrom = "TAKE_PHOTO_COME_FROM";
    /**
     * Lower-case, hyphenated tags, unlike the upper-case keys around them.
     */
    public static String pdfToTxtType = "pdf-to-txt";
    public static String takePhotoType = "TAKE_PHOTO_TYPE";
    public static String pdfToPngType = "pdf-to-png";
    public static String takePhotoPath = "TAKE_PHOTO_PATH";
    public static String showCompress = "show_compress";
    public static String picturePageDataList = "PICTURE_PAGE_DATA_LIST";
    public static String fromEntrance = "FROM_ENTRANCE";
    /**
     * Gives "PICTURE_PAGE_DATA_LIST_OPEN_POSITION".
     */
    public static String picturePageOpenPosition = picturePageDataList + "_OPEN_POSITION";
    /**
     * The suffixes include the leading dot, so they append straight onto a base name.
     */
    public static String txtSuffix = ".txt";
    public static String openRemarkDialog = "OPEN_REMARK_DIALOG";
    public static String zipSuffix = ".zip";
    public static String editPhotoPath = "EDIT_PHOTO_PATH";
    public static String identificationData = "IDENTIFICATION_DATA";
    public static String editPhotoComeFrom = "EDIT_PHOTO_COME_FROM";
    public static String isFirstOpen = "IS_FIRST_OPEN";
    /**
     * DownLoadService reads the APK URL under this key and the expected MD5 under md5Str.
     */
    public static String downloadUrl = "DOWN_LOAD_URL";
    /**
     * Evaluated once when the class is initialized, for example "_12345" for a clock reading of
     * 12345 ms, and then the same for every read in this process.
     */
    public static String uniqueSuffix = "_" + System.currentTimeMillis();

    /**
     * Names the expected MD5 that ApkDownloadListener compares with the hash of the downloaded
     * file.
     */
    public static String md5Str = "MD5_STR";
}
