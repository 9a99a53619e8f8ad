/*
 * Holds the game's process-wide state as static fields, plus the helpers that go with it:
 * preference keys and their persisted values, the bingo, cards and roller boards, bet and price
 * tables, screen-scaling factors, and sound and animation setup. setContext must run first,
 * because every preference and sound helper goes through the stored application context.
 * loadSettings then reads each persisted field from the private "myPrefsHeartsCS" preference file.
 * It also reallocates the theme status array and recomputes package coins and the reward bonus
 * from the loaded g_nEndGameCount. checkThemeStatus fills that array afterwards, and saveSettings
 * writes the same fields back under the same keys and types.
 */
package com.belrovan.android.xmas_casino_slots;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.plus.PlusOneButton;

import java.util.Date;
import java.util.Locale;

import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.CCFormatter;
import org.cocos2d.utils.javolution.MathLib;

/**
 * Every member is static, so values last as long as the process does. After a restart, fields
 * start from the initializers below until loadSettings overwrites the persisted ones. Static
 * initializers run in textual order, so fields such as g_reward_bonus and g_nThemeStat can safely
 * read fBets, g_nEndGameCount and m_themeCount, which are declared above them.
 */
public class Global {
    private static final String TAG = Global.class.getSimpleName();

    // Ads Related
    public final static String MIN_LAUNCHES_UNTIL_STR = "m_adPlayCounter";
    public final static String MIN_AD_SPIN_STR = "m_adSpinCounter";
    /**
     * Used twice as the default for m_adPlayCounter: once at class load and again in loadSettings
     * when no value is stored. It is not final, so assigning it before loadSettings changes the
     * second default but not the first.
     */
    public static long AD_COUNT_DEF = 6;
    static long m_launchesUntilAds = 3;
    /**
     * Persisted as a long under the key held in MIN_LAUNCHES_UNTIL_STR. loadSettings reads it back
     * with getLong, so the stored value must keep the long type.
     */
    static long m_adPlayCounter = AD_COUNT_DEF;
    /**
     * The application context stored by setContext. Every save, load and sound helper here
     * dereferences it, so calling any of them before setContext throws a NullPointerException.
     */
    static Context mContext;
    /**
     * Unlike mContext, this keeps the MainActivity instance passed to setActivityContext rather
     * than an application context.
     */
    static MainActivity mActivityContext;
    /**
     * A single shared button reference, set through setPlusButton and returned by getPlusButton.
     * It stays null until something sets it.
     */
    static PlusOneButton mPlusOneButton;
    /**
     * The four welcome flags all start true. loadSettings reloads them with true as the default
     * and saveSettings writes them under IS_WELCOME, IS_WELCOME_BINGO, IS_WELCOME_ROLLER and
     * IS_WELCOME_CARDS.
     */
    static boolean g_isWelcome = true;
    static boolean g_isWelcomeBingo = true;
    static boolean g_isWelcomeRoller = true;
    static boolean g_isWelcomeCards = true;
    static int DAYS_UNTIL_PROMPT = 1;
    /**
     * Milliseconds in DAYS_UNTIL_PROMPT days, so 1 gives 86,400,000. It is computed once in int
     * arithmetic at class init. Later changes to DAYS_UNTIL_PROMPT do not update it, and 25 days
     * would give 2,160,000,000, which passes Integer.MAX_VALUE and wraps negative.
     */
    static int WAIT_FOR_BONUS = (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000);
    /**
     * The design screen size. It is read once by the IPHONE_X and IPHONE_Y initializers below.
     */
    public static float SCREEN_WIDTH = 480, SCREEN_HEIGHT = 320;
    public static float scaleX = 1.0f, scaleY = 1.0f;
    /**
     * iDevPixelX, iDevPixelY and MyCCP multiply every design coordinate by these factors. At 1.0
     * they pass values through unchanged.
     */
    public static float convertX = 1.0f, convertY = 1.0f;
    // Position Number
    public static final int BASE_WIDTH = 1920;
    public static final int BASE_HEIGHT = 1080;
    /**
     * Evaluated once at class init from the initial SCREEN_WIDTH, so 1920 / 480 gives 4.0 and
     * IPHONE_Y gives 1080 / 320 = 3.375. Assigning new screen sizes later leaves both values
     * unchanged.
     */
    static float IPHONE_X = BASE_WIDTH / SCREEN_WIDTH;
    static float IPHONE_Y = BASE_HEIGHT / SCREEN_HEIGHT;

    /************************************************* Player info********************************************/

    public static final String USERID_LABEL = "myUserID";
    public static final String USERID_FOLDER_LABEL = "myUserIDFolder";
    public static final int AVL_THM_CNT = 10;

    /**
     * Stores m_themeCount as an int. AVAILABLE_THEME_COUNT stores g_nAvailalbeThemeCount the same
     * way.
     */
    public static final String THEME_COUNT_STR = "m_themeCount";
    public static final String AVAILABLE_THEME_COUNT = "available_theme_count";
    public static final String CREATED_THEME_COUNT = "created_theme_count";
    public static final String DOWNLOADED_THEME_COUNT = "downloaded_theme_count";

    /**
     * There are six boolean keys, one for each of g_rollerTarget0 through g_rollerTarget5.
     * saveSettings and loadSettings pair them in the same order.
     */
    public static final String ROLLERTCNT0_LABEL = "g_rollerTarget0";
    public static final String ROLLERTCNT1_LABEL = "g_rollerTarget1";
    public static final String ROLLERTCNT2_LABEL = "g_rollerTarget2";
    public static final String ROLLERTCNT3_LABEL = "g_rollerTarget3";
    public static final String ROLLERTCNT4_LABEL = "g_rollerTarget4";
    public static final String ROLLERTCNT5_LABEL = "g_rollerTarget5";
    public static final String CHAMP1_LABEL = "g_champCnt1";
    public static final String CHAMP2_LABEL = "g_champCnt2";
    /**
     * The four free-spin keys hold g_freeSpins, g_freeSpinsAccumulate and
     * g_freeSpinsCoinsAccumulate as ints, and g_freeSpinsActive as a boolean.
     */
    public static final String FREE_SPINS_LABEL = "g_freeSpins";
    public static final String FREE_SPINS_ACCUM_LABEL = "g_freeSpinsAccumulate";
    public static final String FREE_SPINS_COINS_LABEL = "g_freeSpinsCoins";
    public static final String FREE_SPINS_ACTIVE_LABEL = "g_freeSpinsActive";
    /**
     * The registration and latest-bonus dates are stored as longs of epoch milliseconds.
     * BONUSDAY_LABEL stores g_dailyBonusDay as an int.
     */
    public static final String REGISTERATION_LABEL = "g_registration_date";
    public static final String BONUSDAY_LABEL = "g_dailyBonusDay";
    public static final String LATESTBONUSDATE_LABEL = "g_date_latestBonusLaunch";
    public static final int CHAMP_TARGET = 50;
    public static final int CHAMP_REWARD = 40;
    /**
     * BETTED_COIN and COIN_LABEL hold floats, while AVAILABLE_BET_COUNT and END_GAME_COUNT hold
     * ints. Each key must be read back with the getter of the same type, or SharedPreferences
     * throws ClassCastException.
     */
    public static final String BETTED_COIN = "bettedcoin";
    public static final String AVAILABLE_BET_COUNT = "availablebetcount";
    public static final String END_GAME_COUNT = "end_game_count";
    public static final String COIN_LABEL = "coin_label";

	/************************************************* Layer Constants*****************************************/

    public static final int TAG_OPTION_LAYER = 530;

    public static final int TAG_STORE_LAYER = 529;

    public static final int TAG_PAUSE_LAYER = 531;

    public static final int TAG_BONUS_LAYER = 532;

    public static final int TAG_BONUS2_LAYER = 533;

    public static final int TAG_BONUS3_LAYER = 534;

    public static final int TAG_DOUBLE_LAYER = 535;

    public static final int TAG_GAMEEND_LAYER = 536;

    public static final int TAG_GAME_LAYER = 537;

    public static final int TAG_OPTION_LAYER2 = 786;

    public static final int TAG_PAUSE_LAYER2 = 787;

    public static final int TAG_WELCOMENOTE_LAYER2 = 789;

    public static final int TAG_DAILYNOTE_LAYER2 = 791;

    public static final int TAG_GAMENOTE_LAYER = 792;
    // Extras related
    public static final int TAG_EXTRAS_LAYER = 547;
    // Happy Time related
    public static final int TAG_HAPPY_LAYER = 548;
    // Themes related
    public static final int TAG_THEMES_LAYER = 549;
    // BingoBonus related
    public static final int TAG_BONUSBINGO_LAYER = 550;
    public static final int TAG_BONUSBINGOSTORE_LAYER = 551;
    public static final int TAG_PAYBINGO_LAYER = 552;
    public static final int TAG_WELCOMENOTE_LAYER = 553;
    public static final int TAG_WELCOMEBINGONOTE_LAYER = 560;
    public static final int TAG_WELCOMEBINGONOTE_LAYER2 = 790;

    // BonusRoll related
    public static final int TAG_BONUSROLL_LAYER = 562;
    public static final int TAG_BONUSROLLSTORE_LAYER = 563;
    public static final int TAG_WELCOMEROLLERNOTE_LAYER = 564;
    public static final int TAG_WELCOMEROLLERNOTE_LAYER2 = 793;

    // BonusCards related
    public static final int TAG_BONUSCARDS_LAYER = 565;
    public static final int TAG_BONUSCARDSSTORE_LAYER = 566;
    public static final int TAG_WELCOMECARDSNOTE_LAYER = 567;
    public static final int TAG_WELCOMECARDSNOTE_LAYER2 = 801;
    // Daily Reward related
    public static final int TAG_DAILYNOTE_LAYER = 561;
    // Game Note related
    public static final int TAG_GAMENOTEPAY_LAYER = 800;
    public static final int TAG_CARDSNOTEPAY_LAYER = 800;
    /**
     * 3599, one second short of an hour. Both loadSettings and the g_nBonusLatest initializer
     * backdate the latest bonus time by BONUS_TIME * 1000 = 3,599,000 ms.
     */
    public static final int BONUS_TIME = 3600 - 1;  // seconds
    /**
     * HAPPY_TIME is 1800 and HAPPY_TIME_OFF is four times that, 7200. g_nHappyTime starts at
     * HAPPY_TIME and uses it as its load default.
     */
    public static final int HAPPY_TIME = 30 * 60;  // seconds
    public static final int HAPPY_TIME_OFF = HAPPY_TIME * 4;  // seconds
    // Reward Video Layer Related
    public static final int TAG_REWARDEDVID_LAYER = 546;
    public static final int TAG_REWARDEDVID_LAYER2 = 788;
    public static final int TAG_TITLE_LAYER = 545;
    // Pay Layer Related
    public static final int TAG_PAY_LAYER = 544;

    /**
     * formatK indexes this array with iteration - 1 once the value has dropped below 1000, and
     * with iteration itself when the value is between 1000 and 9999. Index 0 is 'K' and index 3 is
     * 'T'.
     */
    private static char[] suffixes = new char[]{'K', 'M', 'B', 'T'};

    public static final int PERCENT_PER_DIAM = 5;

    /*********************************************** Time Related *************************************************/
    public static final String OUT_TIME = "out_time";
    /**
     * BONUS_TIME_LABEL and HAPPY_TIME_LABEL hold ints, and the two *_OFF values are also stored as
     * ints or longs to match their fields. The *_LATEST keys hold long epoch milliseconds.
     */
    public static final String BONUS_TIME_LABEL = "bonus_time_label";
    public static final String HAPPY_TIME_LABEL = "happy_time_label";
    public static final String HAPPY_TIME_OFF_LABEL = "happy_time_off_label";
    public static final String HAPPY_TIME_LATEST_OFF = "happy_time_latest_off";
    public static final String HAPPY_TIME_LATEST = "happy_time_latest";
    public static final String BONUS_TIME_LATEST = "bonus_time_latest";

    /*********************************************** BGM/Sound Related *********************************************/
    public static final String HIGH_LABEL = "hgh_label";
    public static final int PREMIUM_CODE_DEF = 845557456;
    public static final String PREMIUM_KEY = "premiumKey";
    public static final String PREMIUM_LOCK = "premiumLock";
    public static final int DOUBLE_CODE_DEF = 315544469;
    public static final String DOUBLE_KEY = "doubleKey";
    public static final String DOUBLE_LOCK = "doubleLock";
    public static final String BONUS_TYPE_LABEL = "g_gameBonusType";
    /**
     * playBackground and playSystemEffect read these two booleans on every call, with true as the
     * default. Sound is therefore on until a false value is stored, and no method in this class
     * writes them.
     */
    public static final String BGM_KEY = "bgm";
    public static final String EFFECT_KEY = "effect";
    public static final String IS_WELCOME_BINGO = "g_isWelcomeBingo";
    public static final String IS_WELCOME_ROLLER = "g_isWelcomeRoller";
    public static final String IS_WELCOME_CARDS = "g_isWelcomeCards";
    /**
     * RULE_LINE_CNT and BET_INDEX store g_nRuleLineCount and g_nBetIndex. SELECTED_THEME stores
     * g_nSelectedTheme; all three are ints.
     */
    public static final String RULE_LINE_CNT = "g_nRuleLineCount";
    public static final String BET_INDEX = "g_nBetIndex";
    public static final String SELECTED_THEME = "g_nSelectedTheme";
    public static final String IS_WELCOME = "g_isWelcome";
    /**
     * The two digits are row then column of g_BingoBoardFull, so g_BingoBoardFull37 is cell
     * [3][7]. Keys for columns 5 to 9 are declared after those for columns 0 to 4 but follow the
     * same scheme.
     */
    public static final String BingoBoardFull00_LABEL = "g_BingoBoardFull00";
    public static final String BingoBoardFull01_LABEL = "g_BingoBoardFull01";
    public static final String BingoBoardFull02_LABEL = "g_BingoBoardFull02";
    public static final String BingoBoardFull03_LABEL = "g_BingoBoardFull03";
    public static final String BingoBoardFull04_LABEL = "g_BingoBoardFull04";
    public static final String BingoBoardFull10_LABEL = "g_BingoBoardFull10";
    public static final String BingoBoardFull11_LABEL = "g_BingoBoardFull11";
    public static final String BingoBoardFull12_LABEL = "g_BingoBoardFull12";
    public static final String BingoBoardFull13_LABEL = "g_BingoBoardFull13";
    public static final String BingoBoardFull14_LABEL = "g_BingoBoardFull14";
    public static final String BingoBoardFull20_LABEL = "g_BingoBoardFull20";
    public static final String BingoBoardFull21_LABEL = "g_BingoBoardFull21";
    public static final String BingoBoardFull22_LABEL = "g_BingoBoardFull22";
    public static final String BingoBoardFull23_LABEL = "g_BingoBoardFull23";
    public static final String BingoBoardFull24_LABEL = "g_BingoBoardFull24";
    public static final String BingoBoardFull30_LABEL = "g_BingoBoardFull30";
    public static final String BingoBoardFull31_LABEL = "g_BingoBoardFull31";
    public static final String BingoBoardFull32_LABEL = "g_BingoBoardFull32";
    public static final String BingoBoardFull33_LABEL = "g_BingoBoardFull33";
    public static final String BingoBoardFull34_LABEL = "g_BingoBoardFull34";
    public static final String BingoBoardFull40_LABEL = "g_BingoBoardFull40";
    public static final String BingoBoardFull41_LABEL = "g_BingoBoardFull41";
    public static final String BingoBoardFull42_LABEL = "g_BingoBoardFull42";
    public static final String BingoBoardFull43_LABEL = "g_BingoBoardFull43";
    public static final String BingoBoardFull44_LABEL = "g_BingoBoardFull44";
    public static final String BingoBoardFull05_LABEL = "g_BingoBoardFull05";
    public static final String BingoBoardFull06_LABEL = "g_BingoBoardFull06";
    public static final String BingoBoardFull07_LABEL = "g_BingoBoardFull07";
    public static final String BingoBoardFull08_LABEL = "g_BingoBoardFull08";
    public static final String BingoBoardFull09_LABEL = "g_BingoBoardFull09";
    public static final String BingoBoardFull15_LABEL = "g_BingoBoardFull15";
    public static final String BingoBoardFull16_LABEL = "g_BingoBoardFull16";
    public static final String BingoBoardFull17_LABEL = "g_BingoBoardFull17";
    public static final String BingoBoardFull18_LABEL = "g_BingoBoardFull18";
    public static final String BingoBoardFull19_LABEL = "g_BingoBoardFull19";
    public static final String BingoBoardFull25_LABEL = "g_BingoBoardFull25";
    public static final String BingoBoardFull26_LABEL = "g_BingoBoardFull26";
    public static final String BingoBoardFull27_LABEL = "g_BingoBoardFull27";
    public static final String BingoBoardFull28_LABEL = "g_BingoBoardFull28";
    public static final String BingoBoardFull29_LABEL = "g_BingoBoardFull29";
    public static final String BingoBoardFull35_LABEL = "g_BingoBoardFull35";
    public static final String BingoBoardFull36_LABEL = "g_BingoBoardFull36";
    public static final String BingoBoardFull37_LABEL = "g_BingoBoardFull37";
    public static final String BingoBoardFull38_LABEL = "g_BingoBoardFull38";
    public static final String BingoBoardFull39_LABEL = "g_BingoBoardFull39";
    public static final String BingoBoardFull45_LABEL = "g_BingoBoardFull45";
    public static final String BingoBoardFull46_LABEL = "g_BingoBoardFull46";
    public static final String BingoBoardFull47_LABEL = "g_BingoBoardFull47";
    public static final String BingoBoardFull48_LABEL = "g_BingoBoardFull48";
    public static final String BingoBoardFull49_LABEL = "g_BingoBoardFull49";

    /**
     * These are 25 int keys, row digit then column digit, for the 5x5 g_BingoStatCode grid.
     * loadSettings reads each one with -1 as the default.
     */
    public static final String BingoStatCode00_LABEL = "g_BingoStatCode00";
    public static final String BingoStatCode01_LABEL = "g_BingoStatCode01";
    public static final String BingoStatCode02_LABEL = "g_BingoStatCode02";
    public static final String BingoStatCode03_LABEL = "g_BingoStatCode03";
    public static final String BingoStatCode04_LABEL = "g_BingoStatCode04";
    public static final String BingoStatCode10_LABEL = "g_BingoStatCode10";
    public static final String BingoStatCode11_LABEL = "g_BingoStatCode11";
    public static final String BingoStatCode12_LABEL = "g_BingoStatCode12";
    public static final String BingoStatCode13_LABEL = "g_BingoStatCode13";
    public static final String BingoStatCode14_LABEL = "g_BingoStatCode14";
    public static final String BingoStatCode20_LABEL = "g_BingoStatCode20";
    public static final String BingoStatCode21_LABEL = "g_BingoStatCode21";
    public static final String BingoStatCode22_LABEL = "g_BingoStatCode22";
    public static final String BingoStatCode23_LABEL = "g_BingoStatCode23";
    public static final String BingoStatCode24_LABEL = "g_BingoStatCode24";
    public static final String BingoStatCode30_LABEL = "g_BingoStatCode30";
    public static final String BingoStatCode31_LABEL = "g_BingoStatCode31";
    public static final String BingoStatCode32_LABEL = "g_BingoStatCode32";
    public static final String BingoStatCode33_LABEL = "g_BingoStatCode33";
    public static final String BingoStatCode34_LABEL = "g_BingoStatCode34";
    public static final String BingoStatCode40_LABEL = "g_BingoStatCode40";
    public static final String BingoStatCode41_LABEL = "g_BingoStatCode41";
    public static final String BingoStatCode42_LABEL = "g_BingoStatCode42";
    public static final String BingoStatCode43_LABEL = "g_BingoStatCode43";
    public static final String BingoStatCode44_LABEL = "g_BingoStatCode44";

    /**
     * These are 25 boolean keys, row digit then column digit, for the 5x5 g_BingoBoardGuess grid.
     */
    public static final String BingoBoardGuess00_LABEL = "g_BingoBoardGuess00";
    public static final String BingoBoardGuess01_LABEL = "g_BingoBoardGuess01";
    public static final String BingoBoardGuess02_LABEL = "g_BingoBoardGuess02";
    public static final String BingoBoardGuess03_LABEL = "g_BingoBoardGuess03";
    public static final String BingoBoardGuess04_LABEL = "g_BingoBoardGuess04";
    public static final String BingoBoardGuess10_LABEL = "g_BingoBoardGuess10";
    public static final String BingoBoardGuess11_LABEL = "g_BingoBoardGuess11";
    public static final String BingoBoardGuess12_LABEL = "g_BingoBoardGuess12";
    public static final String BingoBoardGuess13_LABEL = "g_BingoBoardGuess13";
    public static final String BingoBoardGuess14_LABEL = "g_BingoBoardGuess14";
    public static final String BingoBoardGuess20_LABEL = "g_BingoBoardGuess20";
    public static final String BingoBoardGuess21_LABEL = "g_BingoBoardGuess21";
    public static final String BingoBoardGuess22_LABEL = "g_BingoBoardGuess22";
    public static final String BingoBoardGuess23_LABEL = "g_BingoBoardGuess23";
    public static final String BingoBoardGuess24_LABEL = "g_BingoBoardGuess24";
    public static final String BingoBoardGuess30_LABEL = "g_BingoBoardGuess30";
    public static final String BingoBoardGuess31_LABEL = "g_BingoBoardGuess31";
    public static final String BingoBoardGuess32_LABEL = "g_BingoBoardGuess32";
    public static final String BingoBoardGuess33_LABEL = "g_BingoBoardGuess33";
    public static final String BingoBoardGuess34_LABEL = "g_BingoBoardGuess34";
    public static final String BingoBoardGuess40_LABEL = "g_BingoBoardGuess40";
    public static final String BingoBoardGuess41_LABEL = "g_BingoBoardGuess41";
    public static final String BingoBoardGuess42_LABEL = "g_BingoBoardGuess42";
    public static final String BingoBoardGuess43_LABEL = "g_BingoBoardGuess43";
    public static final String BingoBoardGuess44_LABEL = "g_BingoBoardGuess44";

    /**
     * These hold the three remaining-round counters as ints, with 0 as their load default.
     */
    public static final String BINGOROUNDS_LABEL = "g_BingoRoundsLeft";
    public static final String ROLLROUNDS_LABEL = "g_RollRoundsLeft";
    public static final String CARDSROUNDS_LABEL = "g_CardsRoundsLeft";

    /**
     * Unlike the bingo keys, the number here is the flat index row * 13 + column into
     * g_CardsBoardFull. For example, g_CardsBoardFull25 maps to [1][12] and g_CardsBoardFull39
     * maps to [3][0], and the 52 keys cover rows 0 to 3.
     */
    public static final String CardsBoardFull00_LABEL = "g_CardsBoardFull00";
    public static final String CardsBoardFull01_LABEL = "g_CardsBoardFull01";
    public static final String CardsBoardFull02_LABEL = "g_CardsBoardFull02";
    public static final String CardsBoardFull03_LABEL = "g_CardsBoardFull03";
    public static final String CardsBoardFull04_LABEL = "g_CardsBoardFull04";
    public static final String CardsBoardFull05_LABEL = "g_CardsBoardFull05";
    public static final String CardsBoardFull06_LABEL = "g_CardsBoardFull06";
    public static final String CardsBoardFull07_LABEL = "g_CardsBoardFull07";
    public static final String CardsBoardFull08_LABEL = "g_CardsBoardFull08";
    public static final String CardsBoardFull09_LABEL = "g_CardsBoardFull09";
    public static final String CardsBoardFull10_LABEL = "g_CardsBoardFull10";
    public static final String CardsBoardFull11_LABEL = "g_CardsBoardFull11";
    public static final String CardsBoardFull12_LABEL = "g_CardsBoardFull12";
    public static final String CardsBoardFull13_LABEL = "g_CardsBoardFull13";
    public static final String CardsBoardFull14_LABEL = "g_CardsBoardFull14";
    public static final String CardsBoardFull15_LABEL = "g_CardsBoardFull15";
    public static final String CardsBoardFull16_LABEL = "g_CardsBoardFull16";
    public static final String CardsBoardFull17_LABEL = "g_CardsBoardFull17";
    public static final String CardsBoardFull18_LABEL = "g_CardsBoardFull18";
    public static final String CardsBoardFull19_LABEL = "g_CardsBoardFull19";
    public static final String CardsBoardFull20_LABEL = "g_CardsBoardFull20";
    public static final String CardsBoardFull21_LABEL = "g_CardsBoardFull21";
    public static final String CardsBoardFull22_LABEL = "g_CardsBoardFull22";
    public static final String CardsBoardFull23_LABEL = "g_CardsBoardFull23";
    public static final String CardsBoardFull24_LABEL = "g_CardsBoardFull24";
    public static final String CardsBoardFull25_LABEL = "g_CardsBoardFull25";
    public static final String CardsBoardFull26_LABEL = "g_CardsBoardFull26";
    public static final String CardsBoardFull27_LABEL = "g_CardsBoardFull27";
    public static final String CardsBoardFull28_LABEL = "g_CardsBoardFull28";
    public static final String CardsBoardFull29_LABEL = "g_CardsBoardFull29";
    public static final String CardsBoardFull30_LABEL = "g_CardsBoardFull30";
    public static final String CardsBoardFull31_LABEL = "g_CardsBoardFull31";
    public static final String CardsBoardFull32_LABEL = "g_CardsBoardFull32";
    public static final String CardsBoardFull33_LABEL = "g_CardsBoardFull33";
    public static final String CardsBoardFull34_LABEL = "g_CardsBoardFull34";
    public static final String CardsBoardFull35_LABEL = "g_CardsBoardFull35";
    public static final String CardsBoardFull36_LABEL = "g_CardsBoardFull36";
    public static final String CardsBoardFull37_LABEL = "g_CardsBoardFull37";
    public static final String CardsBoardFull38_LABEL = "g_CardsBoardFull38";
    public static final String CardsBoardFull39_LABEL = "g_CardsBoardFull39";
    public static final String CardsBoardFull40_LABEL = "g_CardsBoardFull40";
    public static final String CardsBoardFull41_LABEL = "g_CardsBoardFull41";
    public static final String CardsBoardFull42_LABEL = "g_CardsBoardFull42";
    public static final String CardsBoardFull43_LABEL = "g_CardsBoardFull43";
    public static final String CardsBoardFull44_LABEL = "g_CardsBoardFull44";
    public static final String CardsBoardFull45_LABEL = "g_CardsBoardFull45";
    public static final String CardsBoardFull46_LABEL = "g_CardsBoardFull46";
    public static final String CardsBoardFull47_LABEL = "g_CardsBoardFull47";
    public static final String CardsBoardFull48_LABEL = "g_CardsBoardFull48";
    public static final String CardsBoardFull49_LABEL = "g_CardsBoardFull49";
    public static final String CardsBoardFull50_LABEL = "g_CardsBoardFull50";
    public static final String CardsBoardFull51_LABEL = "g_CardsBoardFull51";

    /**
     * Scales a design x value by convertX, so 100 becomes 150 when convertX is 1.5.
     */
    public static float iDevPixelX(float fX) {
        return (convertX * fX);
    }

    /**
     * Scales a design y value by convertY, in the same way as iDevPixelX.
     */
    public static float iDevPixelY(float fY) {
        return (convertY * fY);
    }

    public static final int g_bingoPrizeRow = 20;
    public static final int g_bingoPrizeCol = 30;
    public static final int g_bingoPrizeDia = 60;
    public static final int g_bingoPrizeFull = 100;

    /**
     * Starts a fresh bingo round in memory. It gives every 5x5 cell a new random code, clears all
     * guesses and clears the whole 5x10 full board. Nothing is written to preferences until
     * saveSettings runs.
     */
    public static void initBingo() {
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // The bounds depend only on the column: column 0 draws between 0 and 1, and column
                // 4 draws between 8 and 9. Every row therefore uses the same pair of bounds per
                // column.
                g_BingoStatCode[i][j] = (int) MathLib.random(j * 2, j * 2 + 1);
                g_BingoBoardGuess[i][j] = false;
            }
        }
        // This loop uses a bound of 10 because g_BingoBoardFull has ten columns per row, twice the
        // width of the guess grid.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 10; j++) {
                g_BingoBoardFull[i][j] = false;
            }
        }
    }

    /**
     * The grid is indexed [row][column] with the same 5x5 shape as g_BingoStatCode. loadSettings
     * and saveSettings persist every cell.
     */
    public static boolean[][] g_BingoBoardGuess = {{false, false, false, false, false},
            {false, false, false, false, false},
            {false, false, false, false, false},
            {false, false, false, false, false},
            {false, false, false, false, false}};
    /**
     * The grid has 5 rows of 10 columns. loadSettings and saveSettings persist all 50 cells, and
     * initBingo clears all of them.
     */
    public static boolean[][] g_BingoBoardFull = {{false, false, false, false, false, false, false, false, false, false},
            {false, false, false, false, false, false, false, false, false, false},
            {false, false, false, false, false, false, false, false, false, false},
            {false, false, false, false, false, false, false, false, false, false},
            {false, false, false, false, false, false, false, false, false, false}};
    /**
     * The grid has 5 rows of 13 columns. initCards, loadSettings and saveSettings touch rows 0 to
     * 3 only.
     */
    public static boolean[][] g_CardsBoardFull = {{false, false, false, false, false, false, false, false, false, false, false, false, false},
            {false, false, false, false, false, false, false, false, false, false, false, false, false},
            {false, false, false, false, false, false, false, false, false, false, false, false, false},
            {false, false, false, false, false, false, false, false, false, false, false, false, false},
            {false, false, false, false, false, false, false, false, false, false, false, false, false}};
    /**
     * Each cell holds -1 until initBingo draws a code or loadSettings restores one. -1 is also the
     * load default for a cell that was never saved.
     */
    public static int[][] g_BingoStatCode = {{-1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1}};
    /**
     * These three counters are persisted by saveSettings and reloaded with a default of 0.
     */
    public static int g_BingoRoundsLeft = 0;
    public static int g_RollRoundsLeft = 0;
    public static int g_CardsRoundsLeft = 0;
    /**
     * The arrays have the same length as bingo_sale_spins, so an index valid in one is valid in
     * the other. The roll and cards pairs below have the same shape.
     */
    public static float[] bingo_sale_prices = {1.0f, 2.0f, 4.0f};
    public static int[] bingo_sale_spins = {3, 8, 20};
    public static int NEW_BINGO_BONUS = 5;
    public static int NEW_ROLLWE_BONUS = 3;
    public static int NEW_CARDS_BONUS = 4;

    public static float[] roll_sale_prices = {1.0f, 2.0f, 4.0f};
    public static int[] roll_sale_spins = {3, 8, 20};

    public static float[] cards_sale_prices = {1.0f, 2.0f, 4.0f};
    public static int[] cards_sale_spins = {3, 8, 20};

    /*********************************************** Store Related **************************************************/
    public enum _REWARDS {
        NONE,
        JACKPOT,
        BIGWIN,
        FREE5,
        FREE10,
        FREE15,
        FREE40,
        BONUS,
        FIVERA,
        FIVERK,
        FIVERQ,
        FIVERJ,
        FIVER10,
        FIVER9,
        FIVER8,
        FIVER7,
        LEVEL2,
        LEVEL3,
        LEVEL4,
        LEVEL5,
        LEVEL6,
        LEVEL7,
        LEVEL8,
        LEVEL9,
        LEVEL10,
        LEVEL11,
        LEVEL12,
        LEVEL13,
        LEVEL14,
        MULTI5,
        MULTI3,
        MULTI2,
        DIAM5,
        DRAG
    }

    /**
     * Sets g_bGameEnd and g_overlayOn together to the same value, so a single call turns both
     * flags on or off.
     */
    public static void disableBackButtons(boolean stat) {
        g_bGameEnd = stat;
        g_overlayOn = stat;
    }

    /**
     * Keeps the application context rather than the caller's context, so the static field outlives
     * any single activity. This must run before any preference, sound or loadSettings call.
     */
    public static void setContext(Context cont) {
        mContext = cont.getApplicationContext();
        // The path is built from the app's internal files directory plus a fixed subfolder and
        // ends with '/'. Callers can therefore append a file name directly.
        imgPath = mContext.getFilesDir() + "/unzipFolder/files/";
    }

    /**
     * Stores the activity itself without calling getApplicationContext.
     */
    public static void setActivityContext(MainActivity cont) {
        mActivityContext = cont;
    }

    /**
     * Each save overload opens the same private "myPrefsHeartsCS" file, puts one typed value and
     * commits it. The Java type of the argument picks the put method, and loading must later use
     * the getter of that same type.
     */
    public static void saveSharedPrefers(String key, boolean value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefsHeartsCS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(key, value);
        // commit() writes synchronously before returning. Because every overload commits on its
        // own, saveSettings performs one separate write per key.
        prefsEditor.commit();
    }

    /**
     * Stores a long, which is used for timestamps and m_adPlayCounter. If a long-typed field is
     * passed as an int here, it would land in the int overload instead.
     */
    public static void saveSharedPrefers(String key, long value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefsHeartsCS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }

    /**
     * Stores an int, which is used for counters, indices and the bingo status codes.
     */
    public static void saveSharedPrefers(String key, int value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefsHeartsCS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    /**
     * Stores a float, which is used for coin amounts and the high score.
     */
    public static void saveSharedPrefers(String key, float value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefsHeartsCS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putFloat(key, value);
        prefsEditor.commit();
    }

    /**
     * Stores a string. Per the SharedPreferences.Editor contract, putting a null value removes the
     * key, so a null user id is saved as an absent entry.
     */
    public static void saveSharedPrefers(String key, String value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefsHeartsCS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * Returns the stored value, or the given default when the key is absent. Like the other
     * getters, it throws ClassCastException if the key was stored with a different type.
     */
    public static boolean getSharedPrefers(String key, boolean value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefsHeartsCS", Context.MODE_PRIVATE);
        return myPrefs.getBoolean(key, value);
    }

    /**
     * The long getter. The literal type of the default argument, such as 0L, is what selects this
     * overload.
     */
    public static long getSharedPrefers(String key, long value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefsHeartsCS", Context.MODE_PRIVATE);
        return myPrefs.getLong(key, value);
    }

    /**
     * The int getter, selected when the default is an int literal such as 0 or -1.
     */
    public static int getSharedPrefers(String key, int value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefsHeartsCS", Context.MODE_PRIVATE);
        return myPrefs.getInt(key, value);
    }

    /**
     * The float getter, selected by float defaults such as 0.0f or startingCoins.
     */
    public static float getSharedPrefers(String key, float value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefsHeartsCS", Context.MODE_PRIVATE);
        return myPrefs.getFloat(key, value);
    }

    /**
     * The string getter. It returns the default, which is null when called as loadSettings does,
     * if the key is absent.
     */
    public static String getSharedPrefers(String key, String value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefsHeartsCS", Context.MODE_PRIVATE);
        return myPrefs.getString(key, value);
    }

    /**
     * Builds a point from design coordinates scaled by convertX and convertY, matching iDevPixelX
     * and iDevPixelY. With factors 2.0 and 1.5, (100, 40) becomes (200, 60).
     */
    public static CGPoint MyCCP(float x, float y) {
        return CGPoint.ccp(convertX * x, convertY * y);
    }

    /**
     * Resumes the sound engine and restores the volume to 1.0. pauseMusic below sets the volume to
     * 0, so resuming without this reset would stay silent.
     */
    public static void resumeMusic()  {
        SoundEngine.sharedEngine().resumeSound();
        SoundEngine.sharedEngine().setSoundVolume(1.0f);
    }

    /**
     * Pauses the engine and also zeroes the volume, which stays at 0 until resumeMusic sets it
     * back to 1.0.
     */
    public static void pauseMusic() {
        SoundEngine.sharedEngine().pauseSound();
        SoundEngine.sharedEngine().setSoundVolume(0.0f);
    }

    /**
     * Plays nothing unless the stored BGM_KEY flag is true, which is also its default. B_TITLE is
     * the only id with a track.
     */
    public static void playBackground(_BGM_ID bID) {
        if (getSharedPrefers(BGM_KEY, true)) {
            switch (bID) {
                case B_TITLE:
                    // The third argument requests looping for the title track.
                    SoundEngine.sharedEngine().playSound(mContext, R.raw.bgm, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This shared action is null until preloadAnimation runs. The same instance is reused wherever
     * it is taken from here.
     */
    public static CCRepeat g_reptDragGame = null;

    enum _BGM_ID {
        B_TITLE
    }

    /**
     * Builds the drag animation once and stores it in g_reptDragGame. The 50 frames at 0.15 s each
     * run for 7.5 s per play.
     */
    public static void preloadAnimation() {
        CCAnimation animationDragGame = CCAnimation.animation("DragGameAnim", 0.15f);
        // Frame files are named din0_1.png through din0_50.png, starting at 1 rather than 0.
        for (int k = 1; k <= 50; k++)
            animationDragGame.addFrame(CCFormatter.format("din0_%d.png", k));
        // Passing false means the sprite keeps the last frame when the animation ends, instead of
        // restoring its original frame.
        CCIntervalAction actionDragGame = CCAnimate.action(animationDragGame, false);
        // Wraps the animation to run exactly once.
        g_reptDragGame = CCRepeat.action(actionDragGame, 1);
    }

    /**
     * Loads every resource that playBackground and playSystemEffect play, plus ingame_wild, so the
     * first playback does not wait for decoding. Like the other sound helpers, it needs setContext
     * to have run first.
     */
    public static void preloadAllEffects() {

        // The background track goes through preloadSound and everything else through
        // preloadEffect, matching playSound versus playEffect at play time.
        SoundEngine.sharedEngine().preloadSound(mContext, R.raw.bgm);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.btn_onclick);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.slotting);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.btn_back);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.reward_free);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.reward_levelup);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.choose_bonus);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.ingame_wild);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.win_small);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.win_big);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.win_med);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.ingame_free1found);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.ingame_free2found);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.ingame_free3found);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.ingame_free3option);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.ingame_bonusfound);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.ingame_col_done);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.ingame_jokerfound);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.ingame_doublefound);

        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.bonus_drag);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.light);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.showcard);
        SoundEngine.sharedEngine().preloadEffect(mContext, R.raw.deal);
    }

    public static boolean isPaused = false;

    /**
     * Maps each effect id to one raw sound resource and plays it once. The stored EFFECT_KEY flag
     * is checked on every call, so turning effects off takes effect at the next call.
     */
    public static void playSystemEffect(_EFFECT_ID eID) {
        if (getSharedPrefers(EFFECT_KEY, true)) {
            switch (eID) {
                case E_CLICK:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.btn_onclick);
                    break;
                case E_SLOTTING:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.slotting);
                    break;
                case E_BTN_BACK:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.btn_back);
                    break;
                case E_REWARD_FREE:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.reward_free);
                    break;
                case E_REWARD_LEVELUP:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.reward_levelup);
                    break;
                case E_CHOOSE_BONUS:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.choose_bonus);
                    break;
                case E_SMALLWIN:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.win_small);
                    break;
                case E_BIGWIN:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.win_big);
                    break;
                case E_MEDWIN:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.win_med);
                    break;
                // The three WILD ids play the ingame_free1found, ingame_free2found and
                // ingame_free3found sounds, in that order.
                case E_INGAME_WILD1:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.ingame_free1found);
                    break;
                case E_INGAME_WILD2:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.ingame_free2found);
                    break;
                case E_INGAME_WILD3:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.ingame_free3found);
                    break;
                case E_INGAME_WILD3OPTION:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.ingame_free3option);
                    break;
                case E_INGAME_BONUSFOUND:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.ingame_bonusfound);
                    break;
                case E_INGAME_COL_DONE:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.ingame_col_done);
                    break;
                case E_INGAME_JOKERFOUND:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.ingame_jokerfound);
                    break;
                case E_INGAME_DOUBLEFOUND:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.ingame_doublefound);
                    break;

                case E_BONUS_DRAG:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.bonus_drag);
                    break;
                case E_LIGHT:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.light);
                    break;
                case E_SHOWCARD:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.showcard);
                    break;
                case E_DEAL:
                    SoundEngine.sharedEngine().playEffect(mContext, R.raw.deal);
                    break;
                // An id without a case plays nothing, so a new _EFFECT_ID constant also needs a
                // case here and a preload call in preloadAllEffects.
                default:
                    break;
            }
        }//if
    } // playSystemEffect


    /**
     * Each constant has a case in playSystemEffect.
     */
    enum _EFFECT_ID {
        E_CLICK,
        E_SLOTTING,
        E_BTN_BACK,
        E_CHOOSE_BONUS,
        E_REWARD_FREE,
        E_REWARD_LEVELUP,
        E_SMALLWIN,
        E_MEDWIN,
        E_BIGWIN,
        E_INGAME_WILD1,
        E_INGAME_WILD2,
        E_INGAME_WILD3,
        E_INGAME_WILD3OPTION,
        E_INGAME_BONUSFOUND,
        E_INGAME_COL_DONE,
        E_INGAME_JOKERFOUND,
        E_INGAME_DOUBLEFOUND,
        E_BONUS_DRAG,
        E_LIGHT,
        E_SHOWCARD,
        E_DEAL
    }

    /************************************************ Pay Script *******************************************************/

    public static float startingCoins = 4000.0f;
    /**
     * The table has 26 bet sizes, indices 0 to 25. Index g_nEndGameCount + 2 is used for pricing,
     * so g_nEndGameCount must stay at 23 or below or those lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    public static float[] fBets = {1f, 2f, 5f, 10f, 25f, 50f, 75f,
            100f, 150f, 250f, 400f, 600f, 900f, 1250f, 1750f, 3000f, 4000f, 5500f, 7500f, 10000f, 14000f, 20000f, 30000f, 45000f, 70000f, 100000f};
    /**
     * The table holds 20 values, indices 0 to 19.
     */
    public static int[] levelBonus = {400, 800, 2000, 4000, 6000, 8000, 12000, 20000, 32000, 40000, 60000, 80000, 100000, 120000,
            140000, 160000, 180000, 200000, 240000, 280000};
    public static int BET_COUNT = 13;
    public static int THEME_COUNT = 13;
    /**
     * Starts at THEME_COUNT (13) and is overwritten by loadSettings. It sizes g_nThemeStat and
     * bounds the loop in checkThemeStatus.
     */
    public static int m_themeCount = THEME_COUNT;
    public static int g_nSelectedTheme = 0;
    public static float g_highScore = 0.0f;
    /**
     * g_fCoin, g_fBettedCoin and g_highScore are persisted as floats. Past 2^24 (16,777,216), a
     * float can no longer represent every whole coin count.
     */
    public static float g_fCoin = 0.0f;
    public static float g_fBettedCoin = 0.0f;
    /**
     * This value drives the package and reward pricing in loadSettings through
     * fBets[g_nEndGameCount + 2].
     */
    public static int g_nEndGameCount = 0;
    /**
     * Also serves as the load default for g_nBetIndex, which is why loadSettings reads this value
     * first.
     */
    public static int g_nAvailableBetCount = 2;
    /**
     * g_bGameEnd and g_overlayOn are set together by disableBackButtons. saveSettings does not
     * save them, so both restart as false.
     */
    public static boolean g_bGameEnd = false;
    public static boolean g_overlayOn = false;
    public static boolean g_maxLevelReached = false;
    /**
     * A boxed Long, initialised to the current time at class load and reloaded from
     * LATESTBONUSDATE_LABEL. saveSettings unboxes it, so it must not be set to null before a save.
     */
    static Long g_date_latestBonusLaunch = System.currentTimeMillis();
    static int g_dailyBonusDay = 1;
    public static int g_freeSpins = 0;
    public static int g_freeSpinsAccumulate = 0;
    public static int g_freeSpinsCoinsAccumulate = 0;
    public static boolean g_freeSpinsActive = false;
    /**
     * Not persisted, so the auto-spin count is lost when the process restarts.
     */
    public static int g_autoSpins = 0;
    public static int g_champCnt1 = 0;
    public static int g_champCnt2 = 0;
    public static boolean g_rollerTarget0 = false;
    public static boolean g_rollerTarget1 = false;
    public static boolean g_rollerTarget2 = false;
    public static boolean g_rollerTarget3 = false;
    public static boolean g_rollerTarget4 = false;
    public static boolean g_rollerTarget5 = false;

    /**
     * g_hotCardInd and g_fWinningCoin are not persisted either and start from 0 on each launch.
     */
    public static int g_hotCardInd = 0;
    public static float g_fWinningCoin = 0.0f;
    /**
     * The rounds-per-dollar factor in the package coin formula in loadSettings.
     */
    public static long g_rounds_per_usd = 20;
    /**
     * These three arrays are parallel by index with 6 entries each. loadSettings overwrites
     * package_coins as price * 20 * mult * fBets[g_nEndGameCount + 2] * 20, so the literal values
     * here only hold until then.
     */
    public static float[] package_prices = {1f, 2f, 4f, 8f, 20f, 50f};
    public static float[] package_mult = {1f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f};
    /**
     * At g_nEndGameCount 0, fBets[2] is 5. The formula then gives 1 * 20 * 1 * 5 * 20 = 2000 and 2
     * * 20 * 1.1 * 5 * 20 = 4400, which equal the literals here.
     */
    public static float[] package_coins = {2000, 4400, 9600, 20800, 56000, 150000};

    // Real dollar sales

    public static float[] package1_sale_prices = {1f, 3f, 10f};
    public static float[] package_sale_mult = {1.3f, 1.5f, 1.7f};
    public static float[] package1_sale_coins = {2600, 9000, 34000};


    public static long g_download_bonus = 1000;

    public static long g_reward_bonus_rounds = 4;
    /**
     * Evaluated at class load with g_nEndGameCount 0, giving 4 * fBets[2] * 20 = 4 * 5 * 20 = 400.
     * loadSettings recomputes it with the bet index capped at 11, so the largest value it can take
     * is 4 * 600 * 20 = 48000.
     */
    public static long g_reward_bonus = (int) (g_reward_bonus_rounds * fBets[g_nEndGameCount + 2] * 20.0f);
    public static float g_chance_Add_JOKER = 0.0f;

    public static float g_adNetworkType = 0;

    /**
     * Clears rows 0 to 3 of g_CardsBoardFull in memory, the same rows that loadSettings and
     * saveSettings persist. It saves nothing itself.
     */
    public static void initCards() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 13; j++) {
                g_CardsBoardFull[i][j] = false;
            }
        }
    }//initCards

    /**
     * Set by setContext to a path inside the app's internal files directory, and null before that
     * call.
     */
    public static String imgPath;


    /************************************************ Bonus Script *******************************************************/

    public static float coinsTargetFromPercent(int percentToAdd, int gameInd) {
        // Takes the given percent of the gap between this game index's target and the previous
        // one's. With gameInd 1 and 5 percent: targets 2400 and 600 differ by 1800, and 5 * 1800 /
        // 100 = 90. For gameInd 0 the previous target is 0, so 5 percent of 600 gives 30.
        float currentCoinsNeeded = (calculateTargetBettedCoin(gameInd) - calculateTargetBettedCoin(gameInd - 1));
        return (float) percentToAdd * currentCoinsNeeded / 100.0f;
    }

    /************************************************ RUn Bonus Script *******************************************************/
    static public float calculateTargetBettedCoin(int gameInd) {
        float fTarget = 0.0f;

        // Negative indices return 0. This lets coinsTargetFromPercent call gameInd - 1 for index 0
        // without indexing fBets at -1.
        if (gameInd < 0) {
            return 0.0f;
        } else {
            int rounds = 30;
            // The target is (gameInd^2 + 1) * 600 * fBets[gameInd]. Index 0 gives 1 * 600 * 1 =
            // 600, index 1 gives 2 * 600 * 2 = 2400, and index 2 gives 5 * 600 * 5 = 15000.
            // Indices above 25 run past fBets and throw.
            fTarget = (gameInd * gameInd + 1) * rounds * 20 * fBets[gameInd];
        }

        return fTarget;
    }//calculateTargetBettedCoin

    /**
     * Shortens a count to at most a few digits plus a K/M/B/T suffix, using `iteration` as the
     * number of thousands already divided out. It recurses once per factor of 1000. Examples: 999
     * gives "999", 1500 gives "1.5K", 25000 goes to formatK(25, 1) and gives "25K", and 12,345,678
     * goes to formatK(12346, 1), then formatK(12, 2), and gives "12M". Values from 1000 to 9999
     * keep one decimal, so 9999 prints "10.0K". Locale.US keeps the decimal point a '.' on devices
     * whose locale uses a comma. Inputs must stay below 10^15, because beyond that the index into
     * suffixes passes 'T'.
     */
    static public String formatK(double n, int iteration) {
        // At iteration 0 a value under 1000 goes through a long cast, which truncates, so 999.9
        // prints "999" while deeper levels round instead. Negative numbers always take this first
        // branch, so -5000 prints "-5000".
        return (n < 1000) ? (iteration <= 0 ? String.valueOf((long) n) :
                String.format(Locale.US, "%d%s", Math.round(n), suffixes[iteration - 1])) :
                (n < 10000) ? String.format(Locale.US, "%.1f%s",
                        n / 1000, suffixes[iteration]) :
                        formatK(Math.round(n / 1000), iteration + 1) + "";
    }// formatK

    /************************************************** Setting/Resetting Script **************************************************/

    // Load & Save the saved values.
    public static void loadSettings() {
        // Each getter's default applies only when its key has never been saved, so a first launch
        // gets these literal defaults. Loading then pulls every field that saveSettings writes.
        g_nAvailableBetCount = getSharedPrefers(AVAILABLE_BET_COUNT, 2);
        g_fBettedCoin = getSharedPrefers(BETTED_COIN, 0.0f);
        g_fCoin = getSharedPrefers(COIN_LABEL, startingCoins);
        g_nEndGameCount = getSharedPrefers(END_GAME_COUNT, 0);
        g_nAvailalbeThemeCount = getSharedPrefers(AVAILABLE_THEME_COUNT, 1);

        g_nBonusTime = getSharedPrefers(BONUS_TIME_LABEL, 1);
        // With no stored value, the latest bonus is set 3,599,000 ms in the past, one second short
        // of BONUS_TIME before now.
        g_nBonusLatest = getSharedPrefers(BONUS_TIME_LATEST, new Date().getTime() - BONUS_TIME * 1000L);

        g_nHappyTime = getSharedPrefers(HAPPY_TIME_LABEL, HAPPY_TIME);
        g_nHappyTimeOff = getSharedPrefers(HAPPY_TIME_OFF_LABEL, 0);
        // Both happy-time timestamps default to the current time when absent.
        g_nHappyLatest = getSharedPrefers(HAPPY_TIME_LATEST, new Date().getTime());
        g_nHappyLatestOff = getSharedPrefers(HAPPY_TIME_LATEST_OFF, new Date().getTime());

        g_highScore = getSharedPrefers(HIGH_LABEL, 0.0f);

        try {
            // getLong throws ClassCastException if this key was once stored with another type. The
            // empty catch then leaves m_adPlayCounter at its previous value.
            m_adPlayCounter = getSharedPrefers(MIN_LAUNCHES_UNTIL_STR, AD_COUNT_DEF);
        } catch (Exception e) {
        }
        m_themeCount = getSharedPrefers(THEME_COUNT_STR, THEME_COUNT);

        g_isWelcome = getSharedPrefers(IS_WELCOME, true);
        g_isWelcomeBingo = getSharedPrefers(IS_WELCOME_BINGO, true);
        g_isWelcomeRoller = getSharedPrefers(IS_WELCOME_ROLLER, true);
        g_isWelcomeCards = getSharedPrefers(IS_WELCOME_CARDS, true);

        g_nRuleLineCount = getSharedPrefers(RULE_LINE_CNT, 20);
        // The default comes from g_nAvailableBetCount, which is loaded earlier in this method.
        // Without a stored index, g_nBetIndex therefore starts equal to the available bet count.
        g_nBetIndex = getSharedPrefers(BET_INDEX, g_nAvailableBetCount);
        g_nSelectedTheme = getSharedPrefers(SELECTED_THEME, 0);

        g_freeSpins = getSharedPrefers(FREE_SPINS_LABEL, 0);
        g_freeSpinsAccumulate = getSharedPrefers(FREE_SPINS_ACCUM_LABEL, 0);
        g_freeSpinsCoinsAccumulate = getSharedPrefers(FREE_SPINS_COINS_LABEL, 0);
        g_freeSpinsActive = getSharedPrefers(FREE_SPINS_ACTIVE_LABEL, false);
        g_champCnt1 = getSharedPrefers(CHAMP1_LABEL, 0);
        g_champCnt2 = getSharedPrefers(CHAMP2_LABEL, 0);

        g_rollerTarget0 = getSharedPrefers(ROLLERTCNT0_LABEL, false);
        g_rollerTarget1 = getSharedPrefers(ROLLERTCNT1_LABEL, false);
        g_rollerTarget2 = getSharedPrefers(ROLLERTCNT2_LABEL, false);
        g_rollerTarget3 = getSharedPrefers(ROLLERTCNT3_LABEL, false);
        g_rollerTarget4 = getSharedPrefers(ROLLERTCNT4_LABEL, false);
        g_rollerTarget5 = getSharedPrefers(ROLLERTCNT5_LABEL, false);

        // User Info
        myUserID = getSharedPrefers(USERID_LABEL, (String) null);
        // The (String) null default selects the string getter, so missing ids come back as null.
        myUserIDFolder = getSharedPrefers(USERID_FOLDER_LABEL, (String) null);

        g_BingoRoundsLeft = getSharedPrefers(BINGOROUNDS_LABEL, 0);
        g_RollRoundsLeft = getSharedPrefers(ROLLROUNDS_LABEL, 0);
        g_CardsRoundsLeft = getSharedPrefers(CARDSROUNDS_LABEL, 0);

        // The current time becomes the latest bonus date when none is stored, and the long result
        // is boxed into the Long field.
        g_date_latestBonusLaunch = getSharedPrefers(LATESTBONUSDATE_LABEL, System.currentTimeMillis());
        // The 0L literal selects the long getter. A registration date of 0 means none has been
        // saved.
        g_registration_date = getSharedPrefers(REGISTERATION_LABEL, 0L);
        g_dailyBonusDay = getSharedPrefers(BONUSDAY_LABEL, 1);

        // The guess grid is restored cell by cell, with each key's digits matching the
        // [row][column] index.
        g_BingoBoardGuess[0][0] = getSharedPrefers(BingoBoardGuess00_LABEL, false);
        g_BingoBoardGuess[0][1] = getSharedPrefers(BingoBoardGuess01_LABEL, false);
        g_BingoBoardGuess[0][2] = getSharedPrefers(BingoBoardGuess02_LABEL, false);
        g_BingoBoardGuess[0][3] = getSharedPrefers(BingoBoardGuess03_LABEL, false);
        g_BingoBoardGuess[0][4] = getSharedPrefers(BingoBoardGuess04_LABEL, false);
        g_BingoBoardGuess[1][0] = getSharedPrefers(BingoBoardGuess10_LABEL, false);
        g_BingoBoardGuess[1][1] = getSharedPrefers(BingoBoardGuess11_LABEL, false);
        g_BingoBoardGuess[1][2] = getSharedPrefers(BingoBoardGuess12_LABEL, false);
        g_BingoBoardGuess[1][3] = getSharedPrefers(BingoBoardGuess13_LABEL, false);
        g_BingoBoardGuess[1][4] = getSharedPrefers(BingoBoardGuess14_LABEL, false);
        g_BingoBoardGuess[2][0] = getSharedPrefers(BingoBoardGuess20_LABEL, false);
        g_BingoBoardGuess[2][1] = getSharedPrefers(BingoBoardGuess21_LABEL, false);
        g_BingoBoardGuess[2][2] = getSharedPrefers(BingoBoardGuess22_LABEL, false);
        g_BingoBoardGuess[2][3] = getSharedPrefers(BingoBoardGuess23_LABEL, false);
        g_BingoBoardGuess[2][4] = getSharedPrefers(BingoBoardGuess24_LABEL, false);
        g_BingoBoardGuess[3][0] = getSharedPrefers(BingoBoardGuess30_LABEL, false);
        g_BingoBoardGuess[3][1] = getSharedPrefers(BingoBoardGuess31_LABEL, false);
        g_BingoBoardGuess[3][2] = getSharedPrefers(BingoBoardGuess32_LABEL, false);
        g_BingoBoardGuess[3][3] = getSharedPrefers(BingoBoardGuess33_LABEL, false);
        g_BingoBoardGuess[3][4] = getSharedPrefers(BingoBoardGuess34_LABEL, false);
        g_BingoBoardGuess[4][0] = getSharedPrefers(BingoBoardGuess40_LABEL, false);
        g_BingoBoardGuess[4][1] = getSharedPrefers(BingoBoardGuess41_LABEL, false);
        g_BingoBoardGuess[4][2] = getSharedPrefers(BingoBoardGuess42_LABEL, false);
        g_BingoBoardGuess[4][3] = getSharedPrefers(BingoBoardGuess43_LABEL, false);
        g_BingoBoardGuess[4][4] = getSharedPrefers(BingoBoardGuess44_LABEL, false);

        // The full bingo board is restored as all 50 cells of the 5x10 grid, with false as the
        // default.
        g_BingoBoardFull[0][0] = getSharedPrefers(BingoBoardFull00_LABEL, false);
        g_BingoBoardFull[0][1] = getSharedPrefers(BingoBoardFull01_LABEL, false);
        g_BingoBoardFull[0][2] = getSharedPrefers(BingoBoardFull02_LABEL, false);
        g_BingoBoardFull[0][3] = getSharedPrefers(BingoBoardFull03_LABEL, false);
        g_BingoBoardFull[0][4] = getSharedPrefers(BingoBoardFull04_LABEL, false);
        g_BingoBoardFull[0][5] = getSharedPrefers(BingoBoardFull05_LABEL, false);
        g_BingoBoardFull[0][6] = getSharedPrefers(BingoBoardFull06_LABEL, false);
        g_BingoBoardFull[0][7] = getSharedPrefers(BingoBoardFull07_LABEL, false);
        g_BingoBoardFull[0][8] = getSharedPrefers(BingoBoardFull08_LABEL, false);
        g_BingoBoardFull[0][9] = getSharedPrefers(BingoBoardFull09_LABEL, false);
        g_BingoBoardFull[1][0] = getSharedPrefers(BingoBoardFull10_LABEL, false);
        g_BingoBoardFull[1][1] = getSharedPrefers(BingoBoardFull11_LABEL, false);
        g_BingoBoardFull[1][2] = getSharedPrefers(BingoBoardFull12_LABEL, false);
        g_BingoBoardFull[1][3] = getSharedPrefers(BingoBoardFull13_LABEL, false);
        g_BingoBoardFull[1][4] = getSharedPrefers(BingoBoardFull14_LABEL, false);
        g_BingoBoardFull[1][5] = getSharedPrefers(BingoBoardFull15_LABEL, false);
        g_BingoBoardFull[1][6] = getSharedPrefers(BingoBoardFull16_LABEL, false);
        g_BingoBoardFull[1][7] = getSharedPrefers(BingoBoardFull17_LABEL, false);
        g_BingoBoardFull[1][8] = getSharedPrefers(BingoBoardFull18_LABEL, false);
        g_BingoBoardFull[1][9] = getSharedPrefers(BingoBoardFull19_LABEL, false);
        g_BingoBoardFull[2][0] = getSharedPrefers(BingoBoardFull20_LABEL, false);
        g_BingoBoardFull[2][1] = getSharedPrefers(BingoBoardFull21_LABEL, false);
        g_BingoBoardFull[2][2] = getSharedPrefers(BingoBoardFull22_LABEL, false);
        g_BingoBoardFull[2][3] = getSharedPrefers(BingoBoardFull23_LABEL, false);
        g_BingoBoardFull[2][4] = getSharedPrefers(BingoBoardFull24_LABEL, false);
        g_BingoBoardFull[2][5] = getSharedPrefers(BingoBoardFull25_LABEL, false);
        g_BingoBoardFull[2][6] = getSharedPrefers(BingoBoardFull26_LABEL, false);
        g_BingoBoardFull[2][7] = getSharedPrefers(BingoBoardFull27_LABEL, false);
        g_BingoBoardFull[2][8] = getSharedPrefers(BingoBoardFull28_LABEL, false);
        g_BingoBoardFull[2][9] = getSharedPrefers(BingoBoardFull29_LABEL, false);
        g_BingoBoardFull[3][0] = getSharedPrefers(BingoBoardFull30_LABEL, false);
        g_BingoBoardFull[3][1] = getSharedPrefers(BingoBoardFull31_LABEL, false);
        g_BingoBoardFull[3][2] = getSharedPrefers(BingoBoardFull32_LABEL, false);
        g_BingoBoardFull[3][3] = getSharedPrefers(BingoBoardFull33_LABEL, false);
        g_BingoBoardFull[3][4] = getSharedPrefers(BingoBoardFull34_LABEL, false);
        g_BingoBoardFull[3][5] = getSharedPrefers(BingoBoardFull35_LABEL, false);
        g_BingoBoardFull[3][6] = getSharedPrefers(BingoBoardFull36_LABEL, false);
        g_BingoBoardFull[3][7] = getSharedPrefers(BingoBoardFull37_LABEL, false);
        g_BingoBoardFull[3][8] = getSharedPrefers(BingoBoardFull38_LABEL, false);
        g_BingoBoardFull[3][9] = getSharedPrefers(BingoBoardFull39_LABEL, false);
        g_BingoBoardFull[4][0] = getSharedPrefers(BingoBoardFull40_LABEL, false);
        g_BingoBoardFull[4][1] = getSharedPrefers(BingoBoardFull41_LABEL, false);
        g_BingoBoardFull[4][2] = getSharedPrefers(BingoBoardFull42_LABEL, false);
        g_BingoBoardFull[4][3] = getSharedPrefers(BingoBoardFull43_LABEL, false);
        g_BingoBoardFull[4][4] = getSharedPrefers(BingoBoardFull44_LABEL, false);
        g_BingoBoardFull[4][5] = getSharedPrefers(BingoBoardFull45_LABEL, false);
        g_BingoBoardFull[4][6] = getSharedPrefers(BingoBoardFull46_LABEL, false);
        g_BingoBoardFull[4][7] = getSharedPrefers(BingoBoardFull47_LABEL, false);
        g_BingoBoardFull[4][8] = getSharedPrefers(BingoBoardFull48_LABEL, false);
        g_BingoBoardFull[4][9] = getSharedPrefers(BingoBoardFull49_LABEL, false);

        // Cards board, 4x13 layout.
        g_CardsBoardFull[0][0] = getSharedPrefers(CardsBoardFull00_LABEL, false);
        // Each flat key number here is row * 13 + column. For example, CardsBoardFull13 lands at
        // [1][0].
        g_CardsBoardFull[0][1] = getSharedPrefers(CardsBoardFull01_LABEL, false);
        g_CardsBoardFull[0][2] = getSharedPrefers(CardsBoardFull02_LABEL, false);
        g_CardsBoardFull[0][3] = getSharedPrefers(CardsBoardFull03_LABEL, false);
        g_CardsBoardFull[0][4] = getSharedPrefers(CardsBoardFull04_LABEL, false);
        g_CardsBoardFull[0][5] = getSharedPrefers(CardsBoardFull05_LABEL, false);
        g_CardsBoardFull[0][6] = getSharedPrefers(CardsBoardFull06_LABEL, false);
        g_CardsBoardFull[0][7] = getSharedPrefers(CardsBoardFull07_LABEL, false);
        g_CardsBoardFull[0][8] = getSharedPrefers(CardsBoardFull08_LABEL, false);
        g_CardsBoardFull[0][9] = getSharedPrefers(CardsBoardFull09_LABEL, false);
        g_CardsBoardFull[0][10] = getSharedPrefers(CardsBoardFull10_LABEL, false);
        g_CardsBoardFull[0][11] = getSharedPrefers(CardsBoardFull11_LABEL, false);
        g_CardsBoardFull[0][12] = getSharedPrefers(CardsBoardFull12_LABEL, false);
        g_CardsBoardFull[1][0] = getSharedPrefers(CardsBoardFull13_LABEL, false);
        g_CardsBoardFull[1][1] = getSharedPrefers(CardsBoardFull14_LABEL, false);
        g_CardsBoardFull[1][2] = getSharedPrefers(CardsBoardFull15_LABEL, false);
        g_CardsBoardFull[1][3] = getSharedPrefers(CardsBoardFull16_LABEL, false);
        g_CardsBoardFull[1][4] = getSharedPrefers(CardsBoardFull17_LABEL, false);
        g_CardsBoardFull[1][5] = getSharedPrefers(CardsBoardFull18_LABEL, false);
        g_CardsBoardFull[1][6] = getSharedPrefers(CardsBoardFull19_LABEL, false);
        g_CardsBoardFull[1][7] = getSharedPrefers(CardsBoardFull20_LABEL, false);
        g_CardsBoardFull[1][8] = getSharedPrefers(CardsBoardFull21_LABEL, false);
        g_CardsBoardFull[1][9] = getSharedPrefers(CardsBoardFull22_LABEL, false);
        g_CardsBoardFull[1][10] = getSharedPrefers(CardsBoardFull23_LABEL, false);
        g_CardsBoardFull[1][11] = getSharedPrefers(CardsBoardFull24_LABEL, false);
        g_CardsBoardFull[1][12] = getSharedPrefers(CardsBoardFull25_LABEL, false);
        g_CardsBoardFull[2][0] = getSharedPrefers(CardsBoardFull26_LABEL, false);
        g_CardsBoardFull[2][1] = getSharedPrefers(CardsBoardFull27_LABEL, false);
        g_CardsBoardFull[2][2] = getSharedPrefers(CardsBoardFull28_LABEL, false);
        g_CardsBoardFull[2][3] = getSharedPrefers(CardsBoardFull29_LABEL, false);
        g_CardsBoardFull[2][4] = getSharedPrefers(CardsBoardFull30_LABEL, false);
        g_CardsBoardFull[2][5] = getSharedPrefers(CardsBoardFull31_LABEL, false);
        g_CardsBoardFull[2][6] = getSharedPrefers(CardsBoardFull32_LABEL, false);
        g_CardsBoardFull[2][7] = getSharedPrefers(CardsBoardFull33_LABEL, false);
        g_CardsBoardFull[2][8] = getSharedPrefers(CardsBoardFull34_LABEL, false);
        g_CardsBoardFull[2][9] = getSharedPrefers(CardsBoardFull35_LABEL, false);
        g_CardsBoardFull[2][10] = getSharedPrefers(CardsBoardFull36_LABEL, false);
        g_CardsBoardFull[2][11] = getSharedPrefers(CardsBoardFull37_LABEL, false);
        g_CardsBoardFull[2][12] = getSharedPrefers(CardsBoardFull38_LABEL, false);
        g_CardsBoardFull[3][0] = getSharedPrefers(CardsBoardFull39_LABEL, false);
        g_CardsBoardFull[3][1] = getSharedPrefers(CardsBoardFull40_LABEL, false);
        g_CardsBoardFull[3][2] = getSharedPrefers(CardsBoardFull41_LABEL, false);
        g_CardsBoardFull[3][3] = getSharedPrefers(CardsBoardFull42_LABEL, false);
        g_CardsBoardFull[3][4] = getSharedPrefers(CardsBoardFull43_LABEL, false);
        g_CardsBoardFull[3][5] = getSharedPrefers(CardsBoardFull44_LABEL, false);
        g_CardsBoardFull[3][6] = getSharedPrefers(CardsBoardFull45_LABEL, false);
        g_CardsBoardFull[3][7] = getSharedPrefers(CardsBoardFull46_LABEL, false);
        g_CardsBoardFull[3][8] = getSharedPrefers(CardsBoardFull47_LABEL, false);
        g_CardsBoardFull[3][9] = getSharedPrefers(CardsBoardFull48_LABEL, false);
        g_CardsBoardFull[3][10] = getSharedPrefers(CardsBoardFull49_LABEL, false);
        g_CardsBoardFull[3][11] = getSharedPrefers(CardsBoardFull50_LABEL, false);
        g_CardsBoardFull[3][12] = getSharedPrefers(CardsBoardFull51_LABEL, false);


        // A status code that was never saved reloads as -1, the same value as the array's initial
        // fill.
        g_BingoStatCode[0][0] = getSharedPrefers(BingoStatCode00_LABEL, -1);
        g_BingoStatCode[0][1] = getSharedPrefers(BingoStatCode01_LABEL, -1);
        g_BingoStatCode[0][2] = getSharedPrefers(BingoStatCode02_LABEL, -1);
        g_BingoStatCode[0][3] = getSharedPrefers(BingoStatCode03_LABEL, -1);
        g_BingoStatCode[0][4] = getSharedPrefers(BingoStatCode04_LABEL, -1);
        g_BingoStatCode[1][0] = getSharedPrefers(BingoStatCode10_LABEL, -1);
        g_BingoStatCode[1][1] = getSharedPrefers(BingoStatCode11_LABEL, -1);
        g_BingoStatCode[1][2] = getSharedPrefers(BingoStatCode12_LABEL, -1);
        g_BingoStatCode[1][3] = getSharedPrefers(BingoStatCode13_LABEL, -1);
        g_BingoStatCode[1][4] = getSharedPrefers(BingoStatCode14_LABEL, -1);
        g_BingoStatCode[2][0] = getSharedPrefers(BingoStatCode20_LABEL, -1);
        g_BingoStatCode[2][1] = getSharedPrefers(BingoStatCode21_LABEL, -1);
        g_BingoStatCode[2][2] = getSharedPrefers(BingoStatCode22_LABEL, -1);
        g_BingoStatCode[2][3] = getSharedPrefers(BingoStatCode23_LABEL, -1);
        g_BingoStatCode[2][4] = getSharedPrefers(BingoStatCode24_LABEL, -1);
        g_BingoStatCode[3][0] = getSharedPrefers(BingoStatCode30_LABEL, -1);
        g_BingoStatCode[3][1] = getSharedPrefers(BingoStatCode31_LABEL, -1);
        g_BingoStatCode[3][2] = getSharedPrefers(BingoStatCode32_LABEL, -1);
        g_BingoStatCode[3][3] = getSharedPrefers(BingoStatCode33_LABEL, -1);
        g_BingoStatCode[3][4] = getSharedPrefers(BingoStatCode34_LABEL, -1);
        g_BingoStatCode[4][0] = getSharedPrefers(BingoStatCode40_LABEL, -1);
        g_BingoStatCode[4][1] = getSharedPrefers(BingoStatCode41_LABEL, -1);
        g_BingoStatCode[4][2] = getSharedPrefers(BingoStatCode42_LABEL, -1);
        g_BingoStatCode[4][3] = getSharedPrefers(BingoStatCode43_LABEL, -1);
        g_BingoStatCode[4][4] = getSharedPrefers(BingoStatCode44_LABEL, -1);

        // This replaces the theme status array with a fresh one of length m_themeCount, with every
        // entry null. checkThemeStatus has to run after this before any status is read.
        g_nThemeStat = new _THM_STATUS[m_themeCount];

        // Recomputes the six package coin amounts from the loaded g_nEndGameCount. At
        // g_nEndGameCount 3, fBets[5] is 50, so package 0 gives 1 * 20 * 1 * 50 * 20 = 20000.
        for(int i=0; i<6; i++) {
            package_coins[i] = package_prices[i] * g_rounds_per_usd * package_mult[i] * fBets[g_nEndGameCount + 2] * 20.0f;
        }
        // Applies the same formula to the three sale packages, using package_sale_mult in place of
        // package_mult.
        for(int i=0; i<3; i++) {
            package1_sale_coins[i] = package1_sale_prices[i] * g_rounds_per_usd * package_sale_mult[i] * fBets[g_nEndGameCount + 2] * 20.0f;
        }
        // Unlike the package loops, this caps the bet index at 11, so from g_nEndGameCount 9
        // upward the reward stays at 4 * fBets[11] * 20 = 4 * 600 * 20 = 48000.
        g_reward_bonus = (int) (g_reward_bonus_rounds * fBets[Math.min(g_nEndGameCount + 2, 11)] * 20.0f);

    }

    /**
     * Writes back every field that loadSettings reads, using the same keys and types. Any new
     * persisted field needs a matching line in both methods, or it will not survive a restart.
     */
    public static void saveSettings() {
        saveSharedPrefers(AVAILABLE_BET_COUNT, g_nAvailableBetCount);
        saveSharedPrefers(BETTED_COIN, g_fBettedCoin);
        saveSharedPrefers(COIN_LABEL, g_fCoin);
        saveSharedPrefers(END_GAME_COUNT, g_nEndGameCount);
        saveSharedPrefers(AVAILABLE_THEME_COUNT, g_nAvailalbeThemeCount);

        saveSharedPrefers(BONUS_TIME_LABEL, g_nBonusTime);
        saveSharedPrefers(BONUS_TIME_LATEST, g_nBonusLatest);
        saveSharedPrefers(HAPPY_TIME_LABEL, g_nHappyTime);
        saveSharedPrefers(HAPPY_TIME_LATEST, g_nHappyLatest);
        saveSharedPrefers(HAPPY_TIME_OFF_LABEL, g_nHappyTimeOff);
        saveSharedPrefers(HAPPY_TIME_LATEST_OFF, g_nHappyLatestOff);

        saveSharedPrefers(HIGH_LABEL, g_highScore);

        // Written under MIN_LAUNCHES_UNTIL_STR as a long, matching the getLong in loadSettings.
        saveSharedPrefers(MIN_LAUNCHES_UNTIL_STR, m_adPlayCounter);
        saveSharedPrefers(THEME_COUNT_STR, m_themeCount);

        saveSharedPrefers(IS_WELCOME, g_isWelcome);
        saveSharedPrefers(IS_WELCOME_BINGO, g_isWelcomeBingo);
        saveSharedPrefers(IS_WELCOME_ROLLER, g_isWelcomeRoller);
        saveSharedPrefers(IS_WELCOME_CARDS, g_isWelcomeCards);

        saveSharedPrefers(RULE_LINE_CNT, g_nRuleLineCount);
        saveSharedPrefers(BET_INDEX, g_nBetIndex);
        saveSharedPrefers(SELECTED_THEME, g_nSelectedTheme);

        saveSharedPrefers(FREE_SPINS_LABEL, g_freeSpins);
        saveSharedPrefers(FREE_SPINS_ACCUM_LABEL, g_freeSpinsAccumulate);
        saveSharedPrefers(FREE_SPINS_COINS_LABEL, g_freeSpinsCoinsAccumulate);
        saveSharedPrefers(FREE_SPINS_ACTIVE_LABEL, g_freeSpinsActive);
        saveSharedPrefers(CHAMP1_LABEL, g_champCnt1);
        saveSharedPrefers(CHAMP2_LABEL, g_champCnt2);

        saveSharedPrefers(ROLLERTCNT0_LABEL, g_rollerTarget0);
        saveSharedPrefers(ROLLERTCNT1_LABEL, g_rollerTarget1);
        saveSharedPrefers(ROLLERTCNT2_LABEL, g_rollerTarget2);
        saveSharedPrefers(ROLLERTCNT3_LABEL, g_rollerTarget3);
        saveSharedPrefers(ROLLERTCNT4_LABEL, g_rollerTarget4);
        saveSharedPrefers(ROLLERTCNT5_LABEL, g_rollerTarget5);

        // Null ids go to the string overload, which removes the key. loadSettings then returns its
        // null default.
        saveSharedPrefers(USERID_LABEL, myUserID);
        saveSharedPrefers(USERID_FOLDER_LABEL, myUserIDFolder);
        saveSharedPrefers(BINGOROUNDS_LABEL, g_BingoRoundsLeft);
        saveSharedPrefers(ROLLROUNDS_LABEL, g_RollRoundsLeft);
        saveSharedPrefers(CARDSROUNDS_LABEL, g_CardsRoundsLeft);

        // The casts unbox the Long and keep the long value, so these go through putLong and match
        // the long getters in loadSettings.
        saveSharedPrefers(LATESTBONUSDATE_LABEL, (long) g_date_latestBonusLaunch);
        saveSharedPrefers(REGISTERATION_LABEL, (long) g_registration_date);
        saveSharedPrefers(BONUSDAY_LABEL, g_dailyBonusDay);

        saveSharedPrefers(BingoStatCode00_LABEL, g_BingoStatCode[0][0]);
        saveSharedPrefers(BingoStatCode01_LABEL, g_BingoStatCode[0][1]);
        saveSharedPrefers(BingoStatCode02_LABEL, g_BingoStatCode[0][2]);
        saveSharedPrefers(BingoStatCode03_LABEL, g_BingoStatCode[0][3]);
        saveSharedPrefers(BingoStatCode04_LABEL, g_BingoStatCode[0][4]);
        saveSharedPrefers(BingoStatCode10_LABEL, g_BingoStatCode[1][0]);
        saveSharedPrefers(BingoStatCode11_LABEL, g_BingoStatCode[1][1]);
        saveSharedPrefers(BingoStatCode12_LABEL, g_BingoStatCode[1][2]);
        saveSharedPrefers(BingoStatCode13_LABEL, g_BingoStatCode[1][3]);
        saveSharedPrefers(BingoStatCode14_LABEL, g_BingoStatCode[1][4]);
        saveSharedPrefers(BingoStatCode20_LABEL, g_BingoStatCode[2][0]);
        saveSharedPrefers(BingoStatCode21_LABEL, g_BingoStatCode[2][1]);
        saveSharedPrefers(BingoStatCode22_LABEL, g_BingoStatCode[2][2]);
        saveSharedPrefers(BingoStatCode23_LABEL, g_BingoStatCode[2][3]);
        saveSharedPrefers(BingoStatCode24_LABEL, g_BingoStatCode[2][4]);
        saveSharedPrefers(BingoStatCode30_LABEL, g_BingoStatCode[3][0]);
        saveSharedPrefers(BingoStatCode31_LABEL, g_BingoStatCode[3][1]);
        saveSharedPrefers(BingoStatCode32_LABEL, g_BingoStatCode[3][2]);
        saveSharedPrefers(BingoStatCode33_LABEL, g_BingoStatCode[3][3]);
        saveSharedPrefers(BingoStatCode34_LABEL, g_BingoStatCode[3][4]);
        saveSharedPrefers(BingoStatCode40_LABEL, g_BingoStatCode[4][0]);
        saveSharedPrefers(BingoStatCode41_LABEL, g_BingoStatCode[4][1]);
        saveSharedPrefers(BingoStatCode42_LABEL, g_BingoStatCode[4][2]);
        saveSharedPrefers(BingoStatCode43_LABEL, g_BingoStatCode[4][3]);
        saveSharedPrefers(BingoStatCode44_LABEL, g_BingoStatCode[4][4]);

        saveSharedPrefers(BingoBoardGuess00_LABEL, g_BingoBoardGuess[0][0]);
        saveSharedPrefers(BingoBoardGuess01_LABEL, g_BingoBoardGuess[0][1]);
        saveSharedPrefers(BingoBoardGuess02_LABEL, g_BingoBoardGuess[0][2]);
        saveSharedPrefers(BingoBoardGuess03_LABEL, g_BingoBoardGuess[0][3]);
        saveSharedPrefers(BingoBoardGuess04_LABEL, g_BingoBoardGuess[0][4]);
        saveSharedPrefers(BingoBoardGuess10_LABEL, g_BingoBoardGuess[1][0]);
        saveSharedPrefers(BingoBoardGuess11_LABEL, g_BingoBoardGuess[1][1]);
        saveSharedPrefers(BingoBoardGuess12_LABEL, g_BingoBoardGuess[1][2]);
        saveSharedPrefers(BingoBoardGuess13_LABEL, g_BingoBoardGuess[1][3]);
        saveSharedPrefers(BingoBoardGuess14_LABEL, g_BingoBoardGuess[1][4]);
        saveSharedPrefers(BingoBoardGuess20_LABEL, g_BingoBoardGuess[2][0]);
        saveSharedPrefers(BingoBoardGuess21_LABEL, g_BingoBoardGuess[2][1]);
        saveSharedPrefers(BingoBoardGuess22_LABEL, g_BingoBoardGuess[2][2]);
        saveSharedPrefers(BingoBoardGuess23_LABEL, g_BingoBoardGuess[2][3]);
        saveSharedPrefers(BingoBoardGuess24_LABEL, g_BingoBoardGuess[2][4]);
        saveSharedPrefers(BingoBoardGuess30_LABEL, g_BingoBoardGuess[3][0]);
        saveSharedPrefers(BingoBoardGuess31_LABEL, g_BingoBoardGuess[3][1]);
        saveSharedPrefers(BingoBoardGuess32_LABEL, g_BingoBoardGuess[3][2]);
        saveSharedPrefers(BingoBoardGuess33_LABEL, g_BingoBoardGuess[3][3]);
        saveSharedPrefers(BingoBoardGuess34_LABEL, g_BingoBoardGuess[3][4]);
        saveSharedPrefers(BingoBoardGuess40_LABEL, g_BingoBoardGuess[4][0]);
        saveSharedPrefers(BingoBoardGuess41_LABEL, g_BingoBoardGuess[4][1]);
        saveSharedPrefers(BingoBoardGuess42_LABEL, g_BingoBoardGuess[4][2]);
        saveSharedPrefers(BingoBoardGuess43_LABEL, g_BingoBoardGuess[4][3]);
        saveSharedPrefers(BingoBoardGuess44_LABEL, g_BingoBoardGuess[4][4]);

        saveSharedPrefers(BingoBoardFull00_LABEL, g_BingoBoardFull[0][0]);
        saveSharedPrefers(BingoBoardFull01_LABEL, g_BingoBoardFull[0][1]);
        saveSharedPrefers(BingoBoardFull02_LABEL, g_BingoBoardFull[0][2]);
        saveSharedPrefers(BingoBoardFull03_LABEL, g_BingoBoardFull[0][3]);
        saveSharedPrefers(BingoBoardFull04_LABEL, g_BingoBoardFull[0][4]);
        saveSharedPrefers(BingoBoardFull05_LABEL, g_BingoBoardFull[0][5]);
        saveSharedPrefers(BingoBoardFull06_LABEL, g_BingoBoardFull[0][6]);
        saveSharedPrefers(BingoBoardFull07_LABEL, g_BingoBoardFull[0][7]);
        saveSharedPrefers(BingoBoardFull08_LABEL, g_BingoBoardFull[0][8]);
        saveSharedPrefers(BingoBoardFull09_LABEL, g_BingoBoardFull[0][9]);
        saveSharedPrefers(BingoBoardFull10_LABEL, g_BingoBoardFull[1][0]);
        saveSharedPrefers(BingoBoardFull11_LABEL, g_BingoBoardFull[1][1]);
        saveSharedPrefers(BingoBoardFull12_LABEL, g_BingoBoardFull[1][2]);
        saveSharedPrefers(BingoBoardFull13_LABEL, g_BingoBoardFull[1][3]);
        saveSharedPrefers(BingoBoardFull14_LABEL, g_BingoBoardFull[1][4]);
        saveSharedPrefers(BingoBoardFull15_LABEL, g_BingoBoardFull[1][5]);
        saveSharedPrefers(BingoBoardFull16_LABEL, g_BingoBoardFull[1][6]);
        saveSharedPrefers(BingoBoardFull17_LABEL, g_BingoBoardFull[1][7]);
        saveSharedPrefers(BingoBoardFull18_LABEL, g_BingoBoardFull[1][8]);
        saveSharedPrefers(BingoBoardFull19_LABEL, g_BingoBoardFull[1][9]);
        saveSharedPrefers(BingoBoardFull20_LABEL, g_BingoBoardFull[2][0]);
        saveSharedPrefers(BingoBoardFull21_LABEL, g_BingoBoardFull[2][1]);
        saveSharedPrefers(BingoBoardFull22_LABEL, g_BingoBoardFull[2][2]);
        saveSharedPrefers(BingoBoardFull23_LABEL, g_BingoBoardFull[2][3]);
        saveSharedPrefers(BingoBoardFull24_LABEL, g_BingoBoardFull[2][4]);
        saveSharedPrefers(BingoBoardFull25_LABEL, g_BingoBoardFull[2][5]);
        saveSharedPrefers(BingoBoardFull26_LABEL, g_BingoBoardFull[2][6]);
        saveSharedPrefers(BingoBoardFull27_LABEL, g_BingoBoardFull[2][7]);
        saveSharedPrefers(BingoBoardFull28_LABEL, g_BingoBoardFull[2][8]);
        saveSharedPrefers(BingoBoardFull29_LABEL, g_BingoBoardFull[2][9]);
        saveSharedPrefers(BingoBoardFull30_LABEL, g_BingoBoardFull[3][0]);
        saveSharedPrefers(BingoBoardFull31_LABEL, g_BingoBoardFull[3][1]);
        saveSharedPrefers(BingoBoardFull32_LABEL, g_BingoBoardFull[3][2]);
        saveSharedPrefers(BingoBoardFull33_LABEL, g_BingoBoardFull[3][3]);
        saveSharedPrefers(BingoBoardFull34_LABEL, g_BingoBoardFull[3][4]);
        saveSharedPrefers(BingoBoardFull35_LABEL, g_BingoBoardFull[3][5]);
        saveSharedPrefers(BingoBoardFull36_LABEL, g_BingoBoardFull[3][6]);
        saveSharedPrefers(BingoBoardFull37_LABEL, g_BingoBoardFull[3][7]);
        saveSharedPrefers(BingoBoardFull38_LABEL, g_BingoBoardFull[3][8]);
        saveSharedPrefers(BingoBoardFull39_LABEL, g_BingoBoardFull[3][9]);
        saveSharedPrefers(BingoBoardFull40_LABEL, g_BingoBoardFull[4][0]);
        saveSharedPrefers(BingoBoardFull41_LABEL, g_BingoBoardFull[4][1]);
        saveSharedPrefers(BingoBoardFull42_LABEL, g_BingoBoardFull[4][2]);
        saveSharedPrefers(BingoBoardFull43_LABEL, g_BingoBoardFull[4][3]);
        saveSharedPrefers(BingoBoardFull44_LABEL, g_BingoBoardFull[4][4]);
        saveSharedPrefers(BingoBoardFull45_LABEL, g_BingoBoardFull[4][5]);
        saveSharedPrefers(BingoBoardFull46_LABEL, g_BingoBoardFull[4][6]);
        saveSharedPrefers(BingoBoardFull47_LABEL, g_BingoBoardFull[4][7]);
        saveSharedPrefers(BingoBoardFull48_LABEL, g_BingoBoardFull[4][8]);
        saveSharedPrefers(BingoBoardFull49_LABEL, g_BingoBoardFull[4][9]);

        saveSharedPrefers(CardsBoardFull00_LABEL, g_CardsBoardFull[0][0]);
        saveSharedPrefers(CardsBoardFull01_LABEL, g_CardsBoardFull[0][1]);
        saveSharedPrefers(CardsBoardFull02_LABEL, g_CardsBoardFull[0][2]);
        saveSharedPrefers(CardsBoardFull03_LABEL, g_CardsBoardFull[0][3]);
        saveSharedPrefers(CardsBoardFull04_LABEL, g_CardsBoardFull[0][4]);
        saveSharedPrefers(CardsBoardFull05_LABEL, g_CardsBoardFull[0][5]);
        saveSharedPrefers(CardsBoardFull06_LABEL, g_CardsBoardFull[0][6]);
        saveSharedPrefers(CardsBoardFull07_LABEL, g_CardsBoardFull[0][7]);
        saveSharedPrefers(CardsBoardFull08_LABEL, g_CardsBoardFull[0][8]);
        saveSharedPrefers(CardsBoardFull09_LABEL, g_CardsBoardFull[0][9]);
        saveSharedPrefers(CardsBoardFull10_LABEL, g_CardsBoardFull[0][10]);
        saveSharedPrefers(CardsBoardFull11_LABEL, g_CardsBoardFull[0][11]);
        saveSharedPrefers(CardsBoardFull12_LABEL, g_CardsBoardFull[0][12]);
        saveSharedPrefers(CardsBoardFull13_LABEL, g_CardsBoardFull[1][0]);
        saveSharedPrefers(CardsBoardFull14_LABEL, g_CardsBoardFull[1][1]);
        saveSharedPrefers(CardsBoardFull15_LABEL, g_CardsBoardFull[1][2]);
        saveSharedPrefers(CardsBoardFull16_LABEL, g_CardsBoardFull[1][3]);
        saveSharedPrefers(CardsBoardFull17_LABEL, g_CardsBoardFull[1][4]);
        saveSharedPrefers(CardsBoardFull18_LABEL, g_CardsBoardFull[1][5]);
        saveSharedPrefers(CardsBoardFull19_LABEL, g_CardsBoardFull[1][6]);
        saveSharedPrefers(CardsBoardFull20_LABEL, g_CardsBoardFull[1][7]);
        saveSharedPrefers(CardsBoardFull21_LABEL, g_CardsBoardFull[1][8]);
        saveSharedPrefers(CardsBoardFull22_LABEL, g_CardsBoardFull[1][9]);
        saveSharedPrefers(CardsBoardFull23_LABEL, g_CardsBoardFull[1][10]);
        saveSharedPrefers(CardsBoardFull24_LABEL, g_CardsBoardFull[1][11]);
        saveSharedPrefers(CardsBoardFull25_LABEL, g_CardsBoardFull[1][12]);
        saveSharedPrefers(CardsBoardFull26_LABEL, g_CardsBoardFull[2][0]);
        saveSharedPrefers(CardsBoardFull27_LABEL, g_CardsBoardFull[2][1]);
        saveSharedPrefers(CardsBoardFull28_LABEL, g_CardsBoardFull[2][2]);
        saveSharedPrefers(CardsBoardFull29_LABEL, g_CardsBoardFull[2][3]);
        saveSharedPrefers(CardsBoardFull30_LABEL, g_CardsBoardFull[2][4]);
        saveSharedPrefers(CardsBoardFull31_LABEL, g_CardsBoardFull[2][5]);
        saveSharedPrefers(CardsBoardFull32_LABEL, g_CardsBoardFull[2][6]);
        saveSharedPrefers(CardsBoardFull33_LABEL, g_CardsBoardFull[2][7]);
        saveSharedPrefers(CardsBoardFull34_LABEL, g_CardsBoardFull[2][8]);
        saveSharedPrefers(CardsBoardFull35_LABEL, g_CardsBoardFull[2][9]);
        saveSharedPrefers(CardsBoardFull36_LABEL, g_CardsBoardFull[2][10]);
        saveSharedPrefers(CardsBoardFull37_LABEL, g_CardsBoardFull[2][11]);
        saveSharedPrefers(CardsBoardFull38_LABEL, g_CardsBoardFull[2][12]);
        saveSharedPrefers(CardsBoardFull39_LABEL, g_CardsBoardFull[3][0]);
        saveSharedPrefers(CardsBoardFull40_LABEL, g_CardsBoardFull[3][1]);
        saveSharedPrefers(CardsBoardFull41_LABEL, g_CardsBoardFull[3][2]);
        saveSharedPrefers(CardsBoardFull42_LABEL, g_CardsBoardFull[3][3]);
        saveSharedPrefers(CardsBoardFull43_LABEL, g_CardsBoardFull[3][4]);
        saveSharedPrefers(CardsBoardFull44_LABEL, g_CardsBoardFull[3][5]);
        saveSharedPrefers(CardsBoardFull45_LABEL, g_CardsBoardFull[3][6]);
        saveSharedPrefers(CardsBoardFull46_LABEL, g_CardsBoardFull[3][7]);
        saveSharedPrefers(CardsBoardFull47_LABEL, g_CardsBoardFull[3][8]);
        saveSharedPrefers(CardsBoardFull48_LABEL, g_CardsBoardFull[3][9]);
        saveSharedPrefers(CardsBoardFull49_LABEL, g_CardsBoardFull[3][10]);
        saveSharedPrefers(CardsBoardFull50_LABEL, g_CardsBoardFull[3][11]);
        saveSharedPrefers(CardsBoardFull51_LABEL, g_CardsBoardFull[3][12]);

    }

    /**
     * extrasType defaults to ALL, the last constant here.
     */
    public enum _BONUS_TYPES {
        NONE,
        MULTI,
        CHAMP,
        DIAM,
        WILD,
        ALL
    }

    /**
     * The in-memory defaults are 20 and 0. On load, g_nRuleLineCount falls back to 20 and
     * g_nBetIndex falls back to g_nAvailableBetCount instead.
     */
    static int g_nRuleLineCount = 20;
    static int g_nBetIndex = 0;

    /**
     * isExtras and extrasType are not persisted and reset to false and ALL on each launch.
     */
    public static boolean isExtras = false;
    public static _BONUS_TYPES extrasType = _BONUS_TYPES.ALL;

    /**
     * Both ids start null and persist through the string overloads, where a null value removes the
     * key.
     */
    public static String myUserID = null, myUserIDFolder = null;

    /**
     * Stored as epoch milliseconds. 0 means none has been saved.
     */
    public static long g_registration_date = 0;

    public static PlusOneButton getPlusButton() {
        return mPlusOneButton;
    }

    public static void setPlusButton(PlusOneButton mPlusOneBtn) {
        mPlusOneButton = mPlusOneBtn;
    }

    /**
     * Marks each theme 1 to m_themeCount by trying to build a sprite from its "theme_N_icon_1.png"
     * image. It needs g_nThemeStat to be at least m_themeCount long, which loadSettings ensures.
     * DOWNLOADING is never set here.
     */
    public static void checkThemeStatus() {
        for (int i = 0; i < m_themeCount; i++) {
            String preFix = "theme_";
            String postFix = "_icon_1.png";
            String filePath = preFix + (i + 1) + postFix;
            //ex : "theme_2_icon_1.png"
            try {
                // The sprite is created only as a probe and is not added to any node or kept.
                CCSprite newBtn = new CCSprite(preFix + (i + 1) + postFix);
                // A sprite with zero content height is counted as missing, the same as when
                // construction throws.
                if (newBtn.getContentSize().height > 0)
                    g_nThemeStat[i] = _THM_STATUS.EXISTS;
                else
                    g_nThemeStat[i] = _THM_STATUS.NOT_EXISTS;
            } catch (Exception e) {
                // Any exception during loading, including a missing file, results in NOT_EXISTS
                // for that theme rather than stopping the loop.
                g_nThemeStat[i] = _THM_STATUS.NOT_EXISTS;
            }

        }
    }

    /**
     * checkThemeStatus assigns only EXISTS and NOT_EXISTS.
     */
    enum _THM_STATUS {
        EXISTS,
        NOT_EXISTS,
        DOWNLOADING;
    }

    // Theme info
    public static int g_nAvailalbeThemeCount = 1;
    /**
     * Sized from m_themeCount at class load, which gives 13 entries, and reallocated by
     * loadSettings. Entries stay null until checkThemeStatus runs.
     */
    public static _THM_STATUS[] g_nThemeStat = new _THM_STATUS[m_themeCount];
    /**
     * Persisted as an int under BONUS_TIME_LABEL. loadSettings reads it with 1 as the default,
     * which matches this initializer.
     */
    public static int g_nBonusTime = 1;
    /**
     * Initialised 3,599,000 ms before class load, the same backdated value that loadSettings uses
     * when no time is stored.
     */
    public static long g_nBonusLatest = (new Date()).getTime() - 1000L * BONUS_TIME;
    /**
     * Starts at HAPPY_TIME (1800) and persists as an int under HAPPY_TIME_LABEL.
     */
    public static int g_nHappyTime = HAPPY_TIME;
    public static int g_nHappyTimeOff = 0;
    /**
     * Both happy-time timestamps start at the class-load time in epoch milliseconds. They persist
     * as longs.
     */
    public static long g_nHappyLatest = (new Date()).getTime();
    public static long g_nHappyLatestOff = (new Date()).getTime();

}//Global
