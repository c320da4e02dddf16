package com.evtatro.sdk.payment.utils;

import com.evtatro.sdk.payment.vo.ViPConfigVO;
import com.evnevex.musicalbum.StringUtils;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class UserIDUtils {
    public static String base = "abcdefghijklmnopqrstuvwxyz0123456789";
    public static final String sDefNotice = "开通APP会员";
    public static final String sDefPrefixViP = "开通";
    private static final String[] email_suffix = "@qq.com,@163.com,@126.com".split(",");
    private static String[] telFirst = "130,131,132,145,155,156,185,186,176,175,134,135,136,137,138,139,147,150,151,152,157,158,159,182,183,187,188,178,133,153,180,181,189,177,173,149,170,171,199"
            .split(",");
    private static final String[] date_suffix = "分钟前,分钟前,分钟前,分钟前,分钟前,小时前,小时前,小时前,天前,天前".split(",");

    public static void main(String[] args) {
        for (int i = 0; i < 30; i++) {
            String userID = getUserID();
            String arg = userID + "\t" + getStarDate();
            System.out.println(arg);
        }
    }

    public static String getViPNotice(ViPConfigVO viPConfig) {
        return getViPNotice(viPConfig, "  ", sDefPrefixViP);
    }

    public static String getViPNotice(ViPConfigVO viPConfig, String pad, String prefixViP) {
        return new StringBuffer()
                .append(getUserID())
                .append(pad)
                .append(getStarViPName(viPConfig, prefixViP))
                .append(pad)
                .append(getStarDate())
                .toString();
    }

    public static String getViPNoticeV2(ViPConfigVO viPConfig) {
        return getViPNoticeV2(viPConfig, "  ");
    }

    public static String getViPNoticeV2(ViPConfigVO viPConfig, String pad) {
        return new StringBuffer()
                .append(getUserID())
                .append(pad)
                .append(getStarNotice(viPConfig))
                .append(pad)
                .append(getStarDate())
                .toString();
    }

    public static String getUserID() {
        String code = "";
        int num = new Random().nextInt(100) % 4;
        if (num == 0) {
            code = getStarTel();
        } else if (num == 1) {
            code = getStarEmail(2, 3);
        } else if (num == 2) {
            code = getStarQQ(8, 12);
        } else if (num == 3) {
            code = getStarWeixin(6, 10);
        }
        return code;
    }

    /**
     * 前闭后闭
     */
    public static int getNum(int pre, int sub) {
        return (int) (Math.random() * (sub - pre + 1) + pre);
    }

    public static String getEmail(int pre, int sub) {
        int num = getNum(pre, sub);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < num; i++) {
            int number = (int) (Math.random() * base.length());
            stringBuffer.append(base.charAt(number));
        }
        return stringBuffer.append(email_suffix[(int) (Math.random() * email_suffix.length)]).toString();
    }

    public static String getStarEmail(int pre, int sub) {
        int num = getNum(pre, sub);
        StringBuffer stringBuffer = new StringBuffer();
        String suffix = email_suffix[(int) (Math.random() * email_suffix.length)];
        if ("@qq.com".equals(suffix)) {
            stringBuffer.append(getTel().substring(0, pre + new Random().nextInt(sub - pre + 1)));
        } else {
            for (int i = 0; i < num; i++) {
                int number = (int) (Math.random() * base.length());
                stringBuffer.append(base.charAt(number));
            }
        }

        return stringBuffer.append("****")
                .append(suffix)
                .toString();
    }

    public static String getTel() {
        int index = getNum(0, telFirst.length - 1);
        String first = telFirst[index];
        String second = String.valueOf(getNum(1, 888) + 10000).substring(1);
        String thrid = String.valueOf(getNum(1, 9100) + 10000).substring(1);
        return first + second + thrid;
    }

    public static String getStarTel() {
        int index = getNum(0, telFirst.length - 1);
        String first = telFirst[index];
        String second = "****";
        String thrid = String.valueOf(getNum(1, 9100) + 10000).substring(1);
        return first + second + thrid;
    }

    public static String getStarTel(String tel) {
        if (StringUtils.isBlank(tel) || tel.length() < 11) return tel;
        String first = tel.substring(0, 3);
        String second = "****";
        String thrid = tel.substring(tel.length() - 4);
        return first + second + thrid;
    }

    public static char getChar(CType cType) {
        char c;
        if (cType == CType.XChar) {
            int number = (int) (Math.random() * 26);
            c = base.charAt(number);
        } else if (cType == CType.XNum) {
            c = (char) ('0' + getNum(0, 9));
        } else {
            int number = (int) (Math.random() * base.length());
            c = base.charAt(number);
        }
        return c;
    }

    public static String getQQ(int pre, int sub) {
        int index = getNum(pre, sub) - 1;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getNum(1, 9));//首个不为0
        for (int i = 0; i < index; i++) {
            stringBuffer.append(getNum(0, 9));
        }
        return stringBuffer.toString();
    }

    public static String getStarQQ(int pre, int sub) {
        String arg = getQQ(pre, sub);
        int stIndex = (arg.length() - 4) / 2;
        if (stIndex > 0) {
            char[] chars = arg.toCharArray();
            for (int i = stIndex; i < (stIndex + 4); i++) {
                chars[i] = '*';
            }
            arg = new String(chars);
        }
        return arg;
    }

    public static String getWeixin(int pre, int sub) {
        int index = getNum(pre, sub) - 1;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getChar(CType.XChar));//首字母
        for (int i = 0; i < index; i++) {
            stringBuffer.append(getChar(CType.XAll));
        }
        return stringBuffer.toString();
    }

    public static String getStarWeixin(int pre, int sub) {
        String arg = getWeixin(pre, sub);
        int stIndex = (arg.length() - 4) / 2;
        if (stIndex > 0) {
            char[] chars = arg.toCharArray();
            for (int i = stIndex; i < (stIndex + 4); i++) {
                chars[i] = '*';
            }
            arg = new String(chars);
        }
        return arg;
    }

    public static String getStarDate() {
        int index = getNum(0, date_suffix.length - 1);
        String suffix = date_suffix[index];
        StringBuffer stringBuffer = new StringBuffer();
        if (suffix.contains("分钟")) {
            stringBuffer.append(getNum(1, 59));
        } else if (suffix.contains("小时")) {
            stringBuffer.append(getNum(1, 23));
        } else if (suffix.contains("天")) {
            stringBuffer.append(getNum(1, 2));
        }
        return stringBuffer.append(suffix).toString();
    }

    public static String getStarViPName(ViPConfigVO viPConfigVO) {
        return getStarViPName(viPConfigVO, sDefPrefixViP);
    }

    public static String getStarViPName(ViPConfigVO viPConfigVO, String prefixViP) {
        String notice = sDefNotice;
        if (viPConfigVO != null) {
            List<ViPConfigVO.ViPItem> vips = viPConfigVO.getVips();
            if (vips != null && !vips.isEmpty()) {
                int randomIndex = UserIDUtils.getNum(0, vips.size() - 1);
                ViPConfigVO.ViPItem viPItem = vips.get(randomIndex);
                String name = viPItem.getName();
                if (name != null && !"".equals(name)) {
                    notice = prefixViP + name;
                }
            }
        }
        return notice;
    }


    public static String getStarNotice(ViPConfigVO viPConfigVO) {
        return getStarNotice(viPConfigVO, "##");
    }

    public static String getStarNotice(ViPConfigVO viPConfigVO, String spit) {
        String notice = sDefNotice;
        if (viPConfigVO != null) {
            String noticeContents = viPConfigVO.getNoticeContents();
            if (noticeContents == null || "".equals(noticeContents.trim())) {
                notice = getStarViPName(viPConfigVO);
            } else {
                String[] split = noticeContents.split(spit);
                int randomIndex = UserIDUtils.getNum(0, split.length - 1);
                String name = split[randomIndex];
                if (name != null && !"".equals(name)) {
                    notice = name;
                }
            }
        }
        return notice;
    }

    public static String getNumCode(int length) {
        StringBuffer stringBuffer = new StringBuffer();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            stringBuffer.append(random.nextInt(10));
        }
        return stringBuffer.toString();
    }

    public static String getNumCode() {
        return getNumCode(6);
    }

    enum CType {
        /**
         * 字符，数字，字符+数字
         */
        XChar,
        XNum,
        XAll
    }

}
