/*
 * Holds a parsed reply with status fields ret, ext and msg, plus a nested Data object carrying
 * user fields and a cmis_token.
 */
package com.zaltero.mobile.scannedking.dao.bean;

import com.lantelix.commonlibrary.util.Placeholder;

public class Cmistoken extends Placeholder {
  
    public int ret;
    public String ext;
    public String msg;
    public Data data;
    
    public class Data extends Placeholder {
        public String ttl;
        public String figure1;
        public String nickname;
        public String cmis_token;
        public String user_id;
    }
}
