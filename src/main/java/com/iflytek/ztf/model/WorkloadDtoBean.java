/*
 * Carries the workload reply as plain values: a user name, two totals, and two lists of rows that
 * share one row type. Nothing here computes the totals from the rows, so topicBagNum and
 * coinTotalCount stay exactly as received and need not equal the row sums.
 */
package com.iflytek.ztf.model;

import java.util.List;

/**
 * The reviewer's workload: reviewed topic bags and coins in total, a row per kind of work and the
 * detail rows of the last kind.
 */
public class WorkloadDtoBean {
    private String userName;
    private int topicBagNum;
    private int coinTotalCount;
    /**
     * table and subTable stay null when the reply lacks them, so callers must check before
     * iterating.
     */
    private List<TableDtoBean> table;
    private List<TableDtoBean> subTable;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getTopicBagNum() {
        return topicBagNum;
    }

    public void setTopicBagNum(int topicBagNum) {
        this.topicBagNum = topicBagNum;
    }

    public int getCoinTotalCount() {
        return coinTotalCount;
    }

    public void setCoinTotalCount(int coinTotalCount) {
        this.coinTotalCount = coinTotalCount;
    }

    public List<TableDtoBean> getTable() {
        return table;
    }

    public void setTable(List<TableDtoBean> table) {
        this.table = table;
    }

    public List<TableDtoBean> getSubTable() {
        return subTable;
    }

    public void setSubTable(List<TableDtoBean> subTable) {
        this.subTable = subTable;
    }

    /**
     * One row: a label, its coins and its count; both numbers default to 0 when absent.
     */
    public static class TableDtoBean {
        private String name;
        private int coin;
        private int num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
