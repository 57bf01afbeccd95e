/*
 * Enterprise member record that doubles as a row in an alphabetic contact list. convert takes the
 * raw members, tags each one with a pinyin key and status 1, and adds one status-0 header row for
 * each distinct first letter. It then sorts everything with PinyinComparator so each letter header
 * sits directly above its members. The static pinyinList is shared by all callers and is cleared
 * on every convert call.
 */
package cn.cydevo.bean.data.enterprise;

import cn.cydevo.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class EnterpriseUser {

    private String enterpriseUserId;
    private String enterpriseUserPhone;
    private String enterpriseUserName;
    private String enterpriseUserRank;

    /**
     * One list shared by every instance and every caller; convert empties it at the start of each
     * call.
     */
    public static List<String> pinyinList = new ArrayList<>();

    // 按拼音排序，拼音相同时首字母标题(status 0)排在成员(status 1)之前
    public static final Comparator<EnterpriseUser> PinyinComparator = new Comparator<EnterpriseUser>() {
        @Override
        public int compare(EnterpriseUser o1, EnterpriseUser o2) {

            int result = 0;

            // Headers carry a single uppercase letter, and members carry a full pinyin string.
            // Because the comparison ignores case and a shorter prefix sorts first, "L" comes
            // before "li", and "li" comes before "Z".
            result += o1.pinyinName.compareToIgnoreCase(o2.pinyinName);
            if (result == 0) {
                // Only reached when the pinyin keys are equal ignoring case. The status is
                // compared as text, so "0" (header) sorts before "1" (member).
                result += String.valueOf(o1.getStatus()).compareToIgnoreCase("" + o2.getStatus());
            }

            return result;
        }
    };

    public String getEnterpriseUserId() {
        return enterpriseUserId;
    }

    public void setEnterpriseUserId(String enterpriseUserId) {
        this.enterpriseUserId = enterpriseUserId;
    }

    public String getEnterpriseUserPhone() {
        return enterpriseUserPhone;
    }

    public void setEnterpriseUserPhone(String enterpriseUserPhone) {
        this.enterpriseUserPhone = enterpriseUserPhone;
    }

    public String getEnterpriseUserName() {
        return enterpriseUserName;
    }

    public void setEnterpriseUserName(String enterpriseUserName) {
        this.enterpriseUserName = enterpriseUserName;
    }

    public String getEnterpriseUserRank() {
        return enterpriseUserRank;
    }

    public void setEnterpriseUserRank(String enterpriseUserRank) {
        this.enterpriseUserRank = enterpriseUserRank;
    }


    /**
     * Sort key set by convert: the member's full pinyin, or a single uppercase letter for a header
     * row.
     */
    private String pinyinName;
    /**
     * 1 marks a real member and 0 marks a letter header created by convert.
     */
    private int status;

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Mutates the items passed in by setting their status and pinyin, and returns a new list. Each
     * member name must be non-null, because equals is called on it. Example: if the pinyin keys
     * are "zhang", "li" and "zhou", the result is L, li, Z, zhang, zhou.
     */
    public static List<EnterpriseUser> convert(List<EnterpriseUser> mList) {
        pinyinList.clear();
        // 将拼音首字母存入set
        TreeSet<String> set = new TreeSet<>();
        List<EnterpriseUser> list = new ArrayList<EnterpriseUser>();

        for (int i = 0; i < mList.size(); i++) {
            EnterpriseUser p = mList.get(i);
            // Members with an empty name are left out of the result and give no header letter.
            if (!p.getEnterpriseUserName().equals("")) {
                String pinyin   = StringUtil.pinyinFormat(p.getEnterpriseUserName());
                p.setStatus(1);
                p.setPinyinName(pinyin);
                list.add(p);
                // The TreeSet drops repeated letters and keeps them in order, so two "z…" members
                // produce a single "Z" header.
                set.add(pinyin.substring(0, 1).toUpperCase());
            }
        }
        for (final String name : set) {
            // Header rows have only status and pinyinName set; their id, phone, name and rank stay
            // null.
            EnterpriseUser p = new EnterpriseUser();
            p.setStatus(0);
            p.setPinyinName(name);
            list.add(p);
        }

        // 按照PinyinComparator规则排序
        Collections.sort(list, PinyinComparator);
        return list;

    }

}
