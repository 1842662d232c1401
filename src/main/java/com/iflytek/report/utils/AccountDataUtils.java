/*
 * Builds account records from a JSON text embedded in the class, and hands out a fixed list of
 * default ids. Each public method rebuilds its result from scratch and also stores it in a public
 * static field. That field holds whatever the last call produced and is null before the first
 * call.
 */
package com.iflytek.report.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.report.model.accountDemo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDataUtils {
    /**
     * Holds the list from the latest loadAccounts call. It is reassigned, not cleared, so lists
     * handed out earlier keep their contents.
     */
    public static List<accountDemo>  accountList;
    /**
     * Source text for loadAccounts: one object under the key account, whose value is an array of
     * entries that each carry an examId and a classId string.
     */
    static String accountJson ="{\"account\":[\n" +
            "{\n" +

            "\t\"examId\": \"a23e4d9b-5f20-46d0-bf2b-e4dbdda484e4\",\n" +

            "\t\"classId\": \"4444000020000187266\"\n" +
            "},\n"+
            "{\n" +
            "\t\"examId\": \"89dc08a8-5eb8-4ebb-a18a-7c301d9af716\",\n" +
            "\t\"classId\": \"4444000020000187266\"\n" +
            "\t\n" +
            "},\n" +
            "{\n" +
            "\t\"examId\": \"99a6a489-1e7f-4d83-8539-dec74671ddb8\",\n" +
            "\t\"classId\": \"4444000020000187266\"\n" +
            "\t\n" +
            "},\n" +
            "{\n" +
            "\t\"examId\": \"c6cb5a52-1225-458d-80d6-3bfa47b8975a\",\n" +
            "\t\"classId\": \"4444000020000187266\"\n" +
            "},\n" +

            "{\n" +
            "\t\"examId\": \"9b93f6e5-706e-4df3-8589-642ee2167034\",\n" +
            "\t\"classId\": \"4444000020000187266\"\n" +
            "\n" +
            "},\n" +

            "{\n" +
            "\t\"examId\": \"10935b2d-b7a4-4df4-9820-34f80f841433\",\n" +
            "\t\"classId\": \"4444000020000187266\"\n" +
            "},\n" +
            "{\n" +
            "\t\"examId\": \"c71a3b36-9358-4d34-a2cc-67c6b33de4161\",\n" +
            "\t\"classId\": \"4444000020000186951\"\n" +
            "},\n" +
            "{\n" +
            "\t\"examId\": \"8e8297d9-4476-46b1-b22a-fad7ab0451131\",\n" +
            "\t\"classId\": \"4444000020000137768\"\n" +
            "},\n" +
            "{\n" +
            "\t\"examId\": \"d82b442d-2d28-43ad-8b03-7a5d4b37ad241\",\n" +
            "\t\"classId\": \"4444000020000186951\"\n" +
            "},\n" +
            "{\n" +
            "\t\"examId\": \"a682d740-510f-44d7-b7a0-cde5285df29b1\",\n" +
            "\t\"classId\": \"4444000020000186951\"\n" +
            "},\n" +
            "{\n" +
            "\t\"examId\": \"6c631c68-cd14-4935-bf4a-367c68d0cecb1\",\n" +
            "\t\"classId\": \"4444000020000186951\"\n" +
            "},\n" +
            "{\n" +
            "\t\"examId\": \"6b7ffc9f-87f4-480f-a205-70d8e22ace071\",\n" +
            "\t\"classId\": \"4444000020000137768\"\n" +

            "}\n" +
            "  ]}";
    /**
     * Parses accountJson in two steps: org.json pulls out the account value as text, then Gson
     * maps that text to a list of accountDemo through a TypeToken. The list is created before
     * parsing, so a JSONException still returns an empty list rather than null. Gson parse errors
     * are not caught here.
     */
    public static List<accountDemo>  loadAccounts(){
        accountList = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(accountJson);
            String accountString = data.getString("account");
            Gson gson = new Gson();
            accountList = gson.fromJson(accountString, new TypeToken<List<accountDemo>>() {}.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountList;
    }

    public static List<String> idList;
    /**
     * Returns a new list of three fixed ids in insertion order and stores it in idList. Changes a
     * caller makes to the returned list show up in the field until the next call.
     */
    public static List<String> getDefaultIds() {
        idList = new ArrayList<>();
        idList.add("4444000020000001032");
        idList.add("2300000017000000014");
        idList.add("2244000001000061960");
        return idList;
    }


}
