/*
 * Holds the service base URL and one int code per server operation, all as public static finals.
 * The codes are grouped by hundreds: 101 to 122 for user account and address calls, 201 to 210 for
 * balance and withdraw-account calls, and 301 to 334 for course and related calls. Every value in
 * the file is distinct, so a switch over them has no clashing cases.
 */
package com.mivenia.http.client;

/**
 * Has only static constant fields, so reading them needs no instance; the String and int constants
 * are inlined by javac into callers compiled against them.
 */
public class NetConstants {

    // Server URL
    public static final String SERVER = "https://api.learnhub.example/service";

    // User account
    public static final int TAG_UPDATE_DEVICE = 101;
    /**
     * Account codes run consecutively from 101; a new code needs a number unused in every group
     * here, since two equal codes could not be told apart.
     */
    public static final int TAG_USER_REGISTER = 102;
    public static final int TAG_LOGIN = 103;
    public static final int TAG_UPDATE_USER_NICK_NAME = 104;
    public static final int TAG_UPDATE_USER_PASSWORD = 105;
    public static final int TAG_UPDATE_USER_PHONE = 106;
    public static final int TAG_UPDATE_USER_EMAIL= 107;
    public static final int TAG_UPDATE_USER_GENDER= 108;
    public static final int TAG_UPDATE_REAL_NAME = 109;
    public static final int TAG_UPDATE_PERSON_ID = 110;
    public static final int TAG_UPDATE_LIVING_ADDRESS = 111;
    public static final int TAG_UPDATE_INTRODUCTION = 112;
    public static final int TAG_UPDATE_USER_HEAD = 113;
    public static final int TAG_QUERY_USER_INFO = 114;

    // ADDRESS
    public static final int TAG_QUERY_PROVINCE = 115;
    /**
     * Address codes continue the 1xx run at 115 rather than opening a new hundred, so the account
     * and address groups together fill 101 to 122 with no gaps.
     */
    public static final int TAG_QUERY_CITIES = 116;
    public static final int TAG_QUERY_PROVINCE_CITY = 117;
    public static final int TAG_QUERY_DISTRICTS = 118;
    public static final int TAG_CREATE_USER_ADDRESS = 119;
    public static final int TAG_REMOVE_USER_ADDRESS = 120;
    public static final int TAG_QUERY_USER_ADDRESS = 121;
    public static final int TAG_QUERY_ADDRESS_LIST = 122;


    // BALANCE & WITHDRAW ACCOUNT
    public static final int TAG_SEARCH_USER_BALLANCE = 201;
    /**
     * Balance and withdraw codes open a fresh hundred at 201 and end at 210, leaving 211 to 299
     * unused.
     */
    public static final int TAG_SEARCH_BALANCE_LOG = 202;
    public static final int TAG_CREATE_WITHDRAW_ACCOUNT = 203;
    public static final int TAG_DELETE_WITHDRAW_ACCOUNT = 204;
    public static final int TAG_UPDATE_WITHDRAW_ACCOUNT = 205;
    public static final int TAG_SEARCH_WITHDRAW_ACCOUNT = 206;
    public static final int TAG_SEARCH_ACCOUNT_LIST= 207;
    public static final int TAG_CREATE_WITHDRAW_REQUEST = 208;
    public static final int TAG_SEARCH_WITHDRAW_REQUEST = 209;
    public static final int TAG_SEARCH_REQUEST_LIST = 210;



    // Course
    public static final int TAG_SEARCH_COURSE_CATEGORY = 301;
    /**
     * The largest group, 301 through 334, also holds the order, comment, message, teach-zone,
     * image and calendar codes.
     */
    public static final int TAG_SEARCH_COURSE_MODEL = 302;
    public static final int TAG_SEARCH_ORDER_COMMENT = 303;
    public static final int TAG_SEARCH_COMMENT_LIST = 304;
    public static final int TAG_UPDATE_ORDER_STATUS = 305;
    public static final int TAG_SEARCH_ORDER_INFO = 306;
    public static final int TAG_ORDER_LIST = 307;
    public static final int TAG_SEARCH_ORDER_LOG = 308;
    public static final int TAG_CREATE_USER_FEEDBACK = 309;
    public static final int TAG_UPDATE_MESSAGE_INFO = 310;
    public static final int TAG_SEARCH_MESSAGE_INFO = 311;
    public static final int TAG_SEARCH_MESSAGE_LIST = 312;
    public static final int TAG_CREATE_TEACH_ZONE = 313;
    public static final int TAG_DELETE_TEACH_ZONE = 314;
    public static final int TAG_UPDATE_TEACH_ZONE = 315;
    public static final int TAG_SEARCH_TEACH_ZONE = 316;
    public static final int TAG_SEARCH_TEACH_ZONE_LIST = 317;
    public static final int TAG_CREATE_COURSE = 318;
    public static final int TAG_DELETE_COURSE = 319;
    public static final int TAG_UPDATE_COURSE = 320;
    public static final int TAG_SEARCH_COURSE = 321;
    public static final int TAG_SEARCH_COURSE_LIST = 322;
    public static final int TAG_UPDATE_CONTACT_INFO = 323;
    public static final int TAG_UPDATE_TEACHER_INTRO = 324;
    public static final int TAG_UPDATE_DEGREE_INFO = 325;
    public static final int TAG_SEARCH_TEACH_INTRO = 326;
    public static final int TAG_CREATE_IMAGE_INFO = 327;
    public static final int TAG_DELETE_IMAGE_INFO = 328;
    public static final int TAG_SEARCH_IMAGE_INFO = 329;
    public static final int TAG_SEARCH_IMAGE_LIST = 330;
    public static final int TAG_CREATE_CALENDER = 331;
    public static final int TAG_DELETE_CALENDER = 332;
    public static final int TAG_SEARCH_CALENDER = 333;
    /**
     * This is the highest code, 334, so the next unused course number is 335.
     */
    public static final int TAG_SEARCH_CALENDER_LIST = 334;


}
