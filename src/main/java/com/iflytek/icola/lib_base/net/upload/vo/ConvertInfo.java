/*
 * Holds conversion status: a total, a context id, and Converts entries, each with id, type,
 * progress, status and results.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

import java.util.List;

public class ConvertInfo {
    public int total;
    public String contextId;
    public List<Converts> converts;

    public static class Converts {
        public String convId;
        public int type;
        public int progress;
        public int status;
        public String results;
    }

}
