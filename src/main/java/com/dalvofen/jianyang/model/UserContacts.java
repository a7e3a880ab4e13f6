/*
 * Holds one department member and, when constructed, derives an upper-case sort key by replacing
 * each Chinese character of the name with its first pinyin reading. getSortName returns that key.
 */
package com.dalvofen.jianyang.model;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 部门成员：姓名、头像地址(nick)、用户id与类型；按姓名拼音排序
 */
public class UserContacts implements ISort {
    private String userId;
    private String username;
    private String nick;
    private String userType;
    private String sortName;

    public UserContacts(String userId, String username, String nick, String userType) {
        this.userId = userId;
        this.username = username;
        this.nick = nick;
        this.userType = userType;
        StringBuilder sb = new StringBuilder();
        for (char c : username.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // Example: "张a" yields "zhang" (the tone digit removed by [^a-z]) then "a", so
            // sortName is "ZHANGA"; characters with no pinyin are kept as they are.
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0].replaceAll("[^a-z]", "") : String.valueOf(c));
        }
        sortName = sb.toString().toUpperCase();
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public String getUserType() {
        return userType;
    }

    @Override
    public String getSortName() {
        return sortName;
    }
}
