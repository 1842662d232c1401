/*
 * Keeps up to three remembered logins and a student number in shared preferences, with two
 * separate key sets chosen by the changyan flag. The constructor loads at once, while the flag is
 * still false; the flag is only read by later load and save calls, so call load() after
 * setChangyan to read the other set. addAccount, removeAccount and updatePassword change the
 * in-memory list, and save() writes the whole list back, encrypting passwords on the way out and
 * decrypting them on load.
 */
package com.iflytek.elpmobile.marktool.manager;

import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.model.AccountInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.elpmobile.framework.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountManager implements ActivityStackType {

    public static final String AUTO_LOGIN_KEY = "key_Auto_Login";

    public static final String ACCOUNT_NAME_PREFIX = "key_AccountName_";
    public static final String ACCOUNT_PWD_PREFIX = "key_AccountPwd_";

    public static final String CY_ACCOUNT_NAME_PREFIX = "key_cy_AccountName_";
    public static final String CY_ACCOUNT_PWD_PREFIX = "key_cy_AccountPwd_";

    /**
     * Number of numbered preference slots, 0 to 2, read and written for each key set; addAccount
     * also caps the list at this size.
     */
    public static final int MAX_ACCOUNTS = 3;

    private boolean changyan = false;

    List<AccountInfo> accounts = new ArrayList<>();

    private String studentNumber;

    public AccountManager() {
        this.load();
    }

    public void setChangyan(boolean changyan) {
        this.changyan = changyan;
    }

    public void load() {
        loadAccounts();
        loadStudentNumber();
    }

    /**
     * Rewrites every account slot and the student number under the key set of the current flag.
     */
    public void save() {
        saveAccounts(accounts);
        saveStudentNumber(this.studentNumber, changyan);
    }

    public boolean isAutoLogin() {
        return SharedPrefsUtils.getBoolean2(AUTO_LOGIN_KEY, false);
    }

    public void setAutoLogin(boolean autoLogin) {
        SharedPrefsUtils.putBoolean2(AUTO_LOGIN_KEY, autoLogin);
    }

    private void saveAccounts(List<AccountInfo> accounts) {
        String ACCOUNT_NAME = "";
        String ACCOUNT_PWD = "";
        if (changyan) {
            ACCOUNT_NAME = CY_ACCOUNT_NAME_PREFIX;
            ACCOUNT_PWD = CY_ACCOUNT_PWD_PREFIX;
        } else {
            ACCOUNT_NAME = ACCOUNT_NAME_PREFIX;
            ACCOUNT_PWD = ACCOUNT_PWD_PREFIX;
        }

        // Every slot is written: with two accounts, slots 0 and 1 get a name and an encrypted
        // password and slot 2 is set to empty, so an account removed from the list is not read
        // back by loadAccounts.
        for (int i = 0; i < MAX_ACCOUNTS; i++) {
            if (i < accounts.size()) {
                SharedPrefsUtils.putString2(ACCOUNT_NAME + i, accounts.get(i).getName());
                SharedPrefsUtils.putString2(ACCOUNT_PWD + i, PackageUtils.jniEncryptPwd(accounts.get(i).getPassword()));
            } else {
                SharedPrefsUtils.putString2(ACCOUNT_NAME + i, "");
                SharedPrefsUtils.putString2(ACCOUNT_PWD + i, "");
            }
        }
    }

    private void loadAccounts() {
        accounts.clear();
        String ACCOUNT_NAME = "";
        String ACCOUNT_PWD = "";
        if (changyan) {
            ACCOUNT_NAME = CY_ACCOUNT_NAME_PREFIX;
            ACCOUNT_PWD = CY_ACCOUNT_PWD_PREFIX;
        } else {
            ACCOUNT_NAME = ACCOUNT_NAME_PREFIX;
            ACCOUNT_PWD = ACCOUNT_PWD_PREFIX;
        }

        for (int i = 0; i < MAX_ACCOUNTS; i++) {
            String name = SharedPrefsUtils.getString2(ACCOUNT_NAME + i, "");
            String pwd = SharedPrefsUtils.getString2(ACCOUNT_PWD + i, "");
            // A slot with an empty name is skipped, so the list holds only filled slots in slot
            // order; the stored password is decrypted before it is kept.
            if (!StringUtils2.isEmpty(name)) {
                AccountInfo t = new AccountInfo();
                t.setName(name);
                t.setPassword(PackageUtils.jniDecryptPwd(pwd));
                accounts.add(t);
            }
        }
    }

    private void saveStudentNumber(String studentNumber, boolean changyan) {

        if (changyan) {
            SharedPrefsUtils.putString2("key_cy_StudentNumber", studentNumber);
        } else {
            SharedPrefsUtils.putString2("key_StudentNumber", studentNumber);
        }
    }

    private void loadStudentNumber() {

        this.studentNumber = SharedPrefsUtils.getString2(changyan ? "key_cy_StudentNumber" : "key_StudentNumber", "");
    }

    /**
     * Stored at once, unlike the account list, which waits for save().
     */
    public void setStudentNumber(String studentNumber) {

        this.studentNumber = studentNumber;
        saveStudentNumber(this.studentNumber, changyan);
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    /**
     * Returns null instead of throwing when index is out of range.
     */
    public AccountInfo getAccount(int index) {
        return index < accounts.size() && index >= 0 ? accounts.get(index) : null;
    }

    /**
     * Does nothing unless a login result with a user is present; outside changyan mode the given
     * name is replaced by the logged-in user's login name.
     */
    public void addAccount(String name, String password) {
        if (GlobalVariables.getLoginResult() != null &&
                GlobalVariables.getLoginResult().getUser() != null) {

            if (!changyan) {
                name = GlobalVariables.getLoginResult().getUser().getUserInfo().getLoginName();
            }

            AccountInfo user = new AccountInfo();
            user.setName(name);
            user.setPassword(password);

            if (accounts != null) {
                // move the account to the front, keeping at most MAX_ACCOUNTS entries
                for (int i = 0; i < accounts.size(); i++) {
                    if (name.equals(accounts.get(i).getName())) {
                        accounts.remove(i);
                        break;
                    }
                }
                // Example with [A, B, C]: adding B removes it above and ends as [B, A, C]; adding
                // D finds no match, drops C as the last entry and ends as [D, A, B].
                if (accounts.size() >= MAX_ACCOUNTS) {
                    accounts.remove(accounts.size() - 1);
                }
                accounts.add(0, user);
            }
            // The stored name also becomes the student number, and save() writes both to
            // preferences.
            this.studentNumber = name;
            this.save();
        }
    }

    public void removeAccount(int index) {
        if (index < accounts.size() && index >= 0) {
            if (accounts != null) {
                accounts.remove(index);
            }
            this.save();
        }
    }

    public int getAccountCount() {
        if (accounts != null) {
            return accounts.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the live list, so changes made through it reach storage only on the next save().
     */
    public List<AccountInfo> getAccounts() {
        return accounts;
    }

    public ArrayList<String> getAccountNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i) != null) {
                names.add(accounts.get(i).getName());
            }
        }

        return names;
    }

    /**
     * No range check here: an index outside the list makes the list throw, unlike getAccount.
     */
    public String getPassword2(int index) {
        return accounts.get(index).getPassword();
    }

    public String getPasswordByName(String name) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i) != null && name.equals(accounts.get(i).getName())) {
                return accounts.get(i).getPassword();
            }
        }
        return null;
    }

    /**
     * Changes only the first entry with a matching name, in memory; the new password reaches
     * storage at the next save().
     */
    public void updatePassword(String name, String pwd) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i) != null && name.equals(accounts.get(i).getName())) {
                accounts.get(i).setPassword(pwd);
                break;
            }
        }
    }

    public boolean hasAccount(String name) {
        boolean has = false;
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i) != null && name.equals(accounts.get(i).getName())) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    public byte getStackType() {
        return 2;
    }

}
