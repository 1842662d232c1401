/*
 * Keeps the ordered pages of a handwriting session, whiteboard or image, keyed by page id, and
 * writes page bitmaps to disk. The LinkedHashMap's insertion order is the page order, so
 * insertPage and removePage rebuild the map to change it. toJson and fromJson save and restore the
 * name, the current page index and the page list under a "pages":"wb" marker, and fromJson adds
 * the pages through insertPage. BitmapWriterTask writes either a compressed bitmap or prepared
 * bytes to a file on a worker thread and reports success to an IWriterLister.
 */
package com.iflytek.lib.tool.handwrite;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.iflytek.lib.tool.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandWriteRecorder {
    /**
     * Keyed by page id, so putting a page whose id is already present replaces the old object but
     * keeps its position.
     */
    private LinkedHashMap<String, PageInfo> pageMap = new LinkedHashMap<String, PageInfo>();

    private String name = "";
    /**
     * The current page position, kept apart from each page's own index.
     */
    private int index = 0;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setIndex2(int index) {
        this.index = index;
    }

    public int getIndex2() {
        return this.index;
    }

    public int getPageCount() {
        return this.pageMap.size();
    }

    /**
     * An index at or past the end appends the page and numbers it with the old count. Otherwise
     * the map is rebuilt from a copy: pages before the position keep their numbers, the new page
     * takes the position, and the page there and all later ones move up by one. For example,
     * inserting at 1 into A0,B1,C2 gives A0,new1,B2,C3. A negative index matches no position, so
     * every page is renumbered up by one and the new page is not added.
     */
    public void insertPage(int index, PageInfo page) {
        if (index >= this.pageMap.size()) {
            page.setIndex(this.pageMap.size());
            this.pageMap.put(page.getId(), page);
        } else {
            List<PageInfo> pages = getPages();
            // Clearing and re-putting is what reorders the pages, because a LinkedHashMap keeps
            // the order in which keys were first put.
            this.pageMap.clear();

            for (int i = 0; i < pages.size(); i++)
                if ((i < index) || (i > index)) {
                    pages.get(i).setIndex(i < index ? i : i + 1);
                    this.pageMap.put(pages.get(i).getId(), pages.get(i));
                }
                else if (i == index) {
                    page.setIndex(index);
                    this.pageMap.put(page.getId(), page);
                    pages.get(i).setIndex(i + 1);
                    this.pageMap.put(pages.get(i).getId(), pages.get(i));
                }
        }
    }

    /**
     * Pages keep their stored index, so the pages after the removed one are not renumbered. An
     * unknown id leaves the pages unchanged.
     */
    public void removePage(String pageId) {
        List<PageInfo> pages = getPages();
        this.pageMap.clear();
        for (int i = 0; i < pages.size(); i++)
            if (!pages.get(i).getId().equals(pageId))
                this.pageMap.put(pages.get(i).getId(), pages.get(i));
    }

    public boolean containsPage(String pageId) {
        return this.pageMap.containsKey(pageId);
    }

    /**
     * Returns a copy in page order: changing the list leaves the recorder unchanged, but the
     * PageInfo objects are shared.
     */
    public List<PageInfo> getPages() {
        return new ArrayList<PageInfo>(this.pageMap.values());
    }

    public static enum PageType {
        wb, image;
    }

    public static class PageInfo {
        private String Id;
        private String src;
        private HandWriteRecorder.PageType page = HandWriteRecorder.PageType.wb;

        private int index = 0;

        public String getId() {
            return this.Id;
        }

        public String getSrc() {
            return this.src;
        }

        public HandWriteRecorder.PageType getPage() {
            return this.page;
        }

        public int getIndex() {
            return this.index;
        }

        /**
         * Marks the page as a whiteboard with an empty src.
         */
        public void set(String id) {
            this.page = HandWriteRecorder.PageType.wb;
            this.Id = id;
            this.src = "";
        }

        /**
         * Marks the page as an image that takes its content from src.
         */
        public void set(String id, String src) {
            this.page = HandWriteRecorder.PageType.image;
            this.Id = id;
            this.src = src;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Pages are written in map order. Their own index is not saved, because fromJson renumbers
     * them from their array position.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        JSONArray jsondata = new JSONArray();
        try {
            json.put("pages", "wb");
            json.put("name", getName());
            json.put("index", getIndex2());

            for (PageInfo info : this.pageMap.values()) {
                JSONObject pageJson = new JSONObject();
                pageJson.put("id", info.getId());
                pageJson.put("src", info.getSrc());
                pageJson.put("page", info.getPage().name());
                jsondata.put(pageJson);
            }

            json.put("data", jsondata);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Existing pages are cleared before parsing, so rejected or malformed input leaves the
     * recorder empty. A marker mismatch or a JSON error returns false; after a JSON error the
     * pages parsed before it stay.
     */
    public boolean fromJson(String data) {
        this.pageMap.clear();
        try {
            JSONObject json = new JSONObject(data);

            if (!("wb".equals(json.optString("pages")))) {
                return false;
            }

            setName(json.optString("name"));
            int index = json.optInt("index");
            JSONArray jsondata = json.getJSONArray("data");
            // Clamps the current index to the last page: 5 with three pages becomes 2, and an
            // empty array gives -1. A negative index is kept unchanged.
            if (index >= jsondata.length())
                setIndex2(jsondata.length() - 1);
            else {
                setIndex2(index);
            }

            for (int i = 0; i < jsondata.length(); i++) {
                // Any page value other than wb, including a missing one, is read as an image page.
                JSONObject pageJson = (JSONObject) jsondata.get(i);
                PageInfo page = new PageInfo();
                if (HandWriteRecorder.PageType.wb.name().equals(pageJson.optString("page")))
                    page.set(pageJson.optString("id"));
                else {
                    page.set(pageJson.optString("id"), pageJson.optString("src"));
                }

                // Appending at the current count numbers the pages 0, 1, 2 in array order; a
                // repeated id replaces the earlier page object but keeps its position.
                insertPage(getPageCount(), page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static abstract interface IWriterLister {
        public abstract void onPostExecute(boolean success);
    }

    public static class BitmapWriterTask extends AsyncTask<Void, Integer, Boolean> {
        private HandWriteRecorder.IWriterLister mWriter = null;

        private Bitmap bitmap = null;
        private String path = null;
        /**
         * Chooses the source: true compresses bitmap and false writes baos. Each constructor sets
         * only one of them, so the flag must match the constructor used.
         */
        private boolean isWhiteboard = true;
        private ByteArrayOutputStream baos = null;

        public BitmapWriterTask(Bitmap bitmap, String path, boolean isWhiteboard) {
            this.bitmap = bitmap;
            this.path = path;
            this.isWhiteboard = isWhiteboard;
        }

        public BitmapWriterTask(ByteArrayOutputStream baos, String path, boolean isWhiteboard){
            this.baos = baos;
            this.path = path;
            this.isWhiteboard = isWhiteboard;
        }

        public void setWriter(HandWriteRecorder.IWriterLister writer)
        {
            this.mWriter = writer;
        }

        /**
         * The parent folder is created and any existing file replaced. The result is false when
         * creating or writing the file failed.
         */
        protected Boolean doInBackground(Void[] params)
        {
            File file = new File(this.path);
            boolean success = true;

            File folder = file.getParentFile();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }

            try {
                file.createNewFile();
            } catch (IOException e1) {
                success = false;
                e1.printStackTrace();
            }

            if (isWhiteboard) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 50 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                byte[] buffer = baos.toByteArray();

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    out.write(buffer, 0, buffer.length);
                    out.flush();
                    out.close();
                    baos.close();
                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                } finally {
                    FileUtil.closeQuietly(out);
                }
            } else {
                // Writes the bytes already in baos, which must have come through the second
                // constructor.
                byte[] buffer = baos.toByteArray();

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    out.write(buffer, 0, buffer.length);
                    out.flush();
                    out.close();
                    baos.close();
                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                } finally {
                    FileUtil.closeQuietly(out);
                }
            }

            // A failure in any step leaves the result false, even when a later step succeeds.
            return Boolean.valueOf(success);
        }

        /**
         * Runs on the main thread and forwards the result to the listener, if one was set.
         */
        protected void onPostExecute(Boolean b)
        {
            super.onPostExecute(b);
            if (this.mWriter != null)
                this.mWriter.onPostExecute(b.booleanValue());
            new TaggedObject(1);
        }
    }
}
