package com.obderix.javidic.database;

import com.obderix.javidic.flow.entities.Index;

import java.util.HashMap;

/**
 * Every lookup table is a static field, so the getters return the same data no matter which
 * instance they are called on.
 */
public class IndexDatabaseHelper {
    private static IndexDatabaseHelper instance;
    private static HashMap<String, Index> indexJaWordKana;
    private static HashMap<String, Index> indexJaWordKanji;
    private static HashMap<String, Index> indexJaWordKanji2;
    private static HashMap<String, Index> indexVi;
    private static HashMap<String, Index> indexJaKana;
    private static HashMap<String, String> kindWords;

    /**
     * Can run more than once. The instance is created only on the first call, but every call
     * rebuilds all six maps as new HashMaps and replaces the earlier ones.
     */
    public static void init() {
        if (instance == null) {
            instance = new IndexDatabaseHelper();
        }
        initIndexJaWordKana();
        initIndexJaWordKanji();
        initIndexJaWordKanji2();
        initIndexVi();
        initIndexJa_Kana();
        initKindWords();
    }

    /**
     * Returns null until init() has run at least once.
     */
    public static IndexDatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Keys must match exactly, and a key with no entry gives null. The map has to be built by
     * init() first, because only getKindWord builds its table on demand.
     */
    public Index getIndexJaWordKana(String s) {
        return indexJaWordKana.get(s);
    }

    public Index getIndexJaWordKanji(String s) {
        return indexJaWordKanji.get(s);
    }

    public Index getIndexJaWordKanji2(String s) {
        return indexJaWordKanji2.get(s);
    }

    public Index getIndexVi(String s) {
        return indexVi.get(s);
    }

    public Index getIndexJaKana(String s) {
        return indexJaKana.get(s);
    }

    public String getKindWord(String s) {
        // Built lazily in case init() has not run yet
        if (kindWords == null) {
            initKindWords();
        }
        return kindWords.get(s);
    }

    // Maps the first kana of a word to its range of entries in the word table
    private static void initIndexJaWordKana() {
        // Keys are single characters, so a lookup with a longer string returns null. Hiragana
        // cover rows 77 to 22991 and katakana cover 22992 to 63485. No key starts below 77. The
        // ranges abut: each start is one past the previous end, e.g. あ ends at 847 and い starts at
        // 848. Widening or inserting a range therefore shifts every later start and end.
        indexJaWordKana = new HashMap<>();
        // The order of the puts does not matter to a HashMap. The numbers follow kana order, with
        // each voiced or half-voiced form right after its base kana, e.g. か 3884 to 5054, then が
        // 5055.
        indexJaWordKana.put("あ", new Index(77, 847));
        indexJaWordKana.put("い", new Index(848, 1822));
        indexJaWordKana.put("う", new Index(1823, 2331));
        indexJaWordKana.put("え", new Index(2332, 2569));
        indexJaWordKana.put("お", new Index(2570, 3883));
        indexJaWordKana.put("か", new Index(3884, 5054));
        indexJaWordKana.put("が", new Index(5055, 5301));
        indexJaWordKana.put("き", new Index(5302, 6052));
        indexJaWordKana.put("ぎ", new Index(6053, 6238));
        indexJaWordKana.put("く", new Index(6239, 6652));
        indexJaWordKana.put("ぐ", new Index(6653, 6792));
        indexJaWordKana.put("け", new Index(6793, 7117));
        indexJaWordKana.put("げ", new Index(7118, 7261));
        indexJaWordKana.put("こ", new Index(7262, 8157));
        indexJaWordKana.put("ご", new Index(8158, 8513));
        indexJaWordKana.put("さ", new Index(8514, 9057));
        indexJaWordKana.put("ざ", new Index(9058, 9170));
        indexJaWordKana.put("し", new Index(9171, 10586));
        indexJaWordKana.put("じ", new Index(10587, 11319));
        indexJaWordKana.put("す", new Index(11320, 11677));
        indexJaWordKana.put("ず", new Index(11678, 11772));
        indexJaWordKana.put("せ", new Index(11773, 12282));
        indexJaWordKana.put("ぜ", new Index(12283, 12376));
        indexJaWordKana.put("そ", new Index(12377, 12902));
        indexJaWordKana.put("ぞ", new Index(12903, 12969));
        indexJaWordKana.put("た", new Index(12970, 13524));
        indexJaWordKana.put("だ", new Index(13525, 13806));
        indexJaWordKana.put("ち", new Index(13807, 14226));
        indexJaWordKana.put("ぢ", new Index(14227, 14228));
        // Small っ has its own range, between ぢ and つ.
        indexJaWordKana.put("っ", new Index(14229, 14248));
        indexJaWordKana.put("つ", new Index(14249, 14598));
        indexJaWordKana.put("づ", new Index(14599, 14600));
        indexJaWordKana.put("て", new Index(14601, 14795));
        indexJaWordKana.put("で", new Index(14796, 14958));
        indexJaWordKana.put("と", new Index(14959, 15422));
        indexJaWordKana.put("ど", new Index(15423, 15837));
        indexJaWordKana.put("な", new Index(15838, 16095));
        indexJaWordKana.put("に", new Index(16096, 16364));
        indexJaWordKana.put("ぬ", new Index(16365, 16395));
        indexJaWordKana.put("ね", new Index(16396, 16468));
        indexJaWordKana.put("の", new Index(16469, 16601));
        indexJaWordKana.put("は", new Index(16602, 17156));
        indexJaWordKana.put("ば", new Index(17157, 17326));
        indexJaWordKana.put("ぱ", new Index(17327, 17363));
        indexJaWordKana.put("ひ", new Index(17364, 17893));
        indexJaWordKana.put("び", new Index(17894, 17979));
        indexJaWordKana.put("ぴ", new Index(17980, 18023));
        indexJaWordKana.put("ふ", new Index(18024, 18534));
        indexJaWordKana.put("ぶ", new Index(18535, 18754));
        indexJaWordKana.put("ぷ", new Index(18755, 18779));
        indexJaWordKana.put("へ", new Index(18780, 18973));
        indexJaWordKana.put("べ", new Index(18974, 19094));
        indexJaWordKana.put("ぺ", new Index(19095, 19122));
        indexJaWordKana.put("ほ", new Index(19123, 19482));
        indexJaWordKana.put("ぼ", new Index(19483, 19649));
        indexJaWordKana.put("ぽ", new Index(19650, 19693));
        indexJaWordKana.put("ま", new Index(19694, 20102));
        indexJaWordKana.put("み", new Index(20103, 20431));
        indexJaWordKana.put("む", new Index(20432, 20661));
        indexJaWordKana.put("め", new Index(20662, 20848));
        indexJaWordKana.put("も", new Index(20849, 21205));
        indexJaWordKana.put("や", new Index(21206, 21546));
        indexJaWordKana.put("ゆ", new Index(21547, 21780));
        indexJaWordKana.put("よ", new Index(21781, 22128));
        indexJaWordKana.put("ら", new Index(22129, 22238));
        indexJaWordKana.put("り", new Index(22239, 22503));
        indexJaWordKana.put("る", new Index(22504, 22535));
        indexJaWordKana.put("れ", new Index(22536, 22652));
        indexJaWordKana.put("ろ", new Index(22653, 22771));
        indexJaWordKana.put("わ", new Index(22772, 22966));
        // Start equals end here, a range of one row, as with ゑ, ゝ and ゞ.
        indexJaWordKana.put("ゐ", new Index(22967, 22967));
        indexJaWordKana.put("ゑ", new Index(22968, 22968));
        indexJaWordKana.put("を", new Index(22969, 22983));
        indexJaWordKana.put("ん", new Index(22984, 22989));
        indexJaWordKana.put("ゝ", new Index(22990, 22990));
        indexJaWordKana.put("ゞ", new Index(22991, 22991));
        // Katakana continue directly after the last hiragana range, which ends at 22991.
        indexJaWordKana.put("ア", new Index(22992, 26119));
        indexJaWordKana.put("イ", new Index(26120, 27452));
        indexJaWordKana.put("ウ", new Index(27453, 28084));
        indexJaWordKana.put("エ", new Index(28085, 29324));
        indexJaWordKana.put("オ", new Index(29325, 30550));
        indexJaWordKana.put("カ", new Index(30551, 31627));
        indexJaWordKana.put("ガ", new Index(31628, 32053));
        indexJaWordKana.put("キ", new Index(32054, 32737));
        indexJaWordKana.put("ギ", new Index(32738, 32895));
        indexJaWordKana.put("ク", new Index(32896, 33810));
        indexJaWordKana.put("グ", new Index(33811, 34372));
        indexJaWordKana.put("ケ", new Index(34373, 34554));
        indexJaWordKana.put("ゲ", new Index(34555, 34696));
        indexJaWordKana.put("コ", new Index(34697, 36054));
        indexJaWordKana.put("ゴ", new Index(36055, 36274));
        indexJaWordKana.put("サ", new Index(36275, 37264));
        indexJaWordKana.put("ザ", new Index(37265, 37297));
        indexJaWordKana.put("シ", new Index(37298, 38579));
        indexJaWordKana.put("ジ", new Index(38580, 39189));
        indexJaWordKana.put("ス", new Index(39190, 40975));
        indexJaWordKana.put("ズ", new Index(40976, 41023));
        indexJaWordKana.put("セ", new Index(41024, 41540));
        indexJaWordKana.put("ゼ", new Index(41541, 41626));
        indexJaWordKana.put("ソ", new Index(41627, 41932));
        indexJaWordKana.put("ゾ", new Index(41933, 41956));
        indexJaWordKana.put("タ", new Index(41957, 42487));
        indexJaWordKana.put("ダ", new Index(42488, 42936));
        indexJaWordKana.put("チ", new Index(42937, 43439));
        indexJaWordKana.put("ツ", new Index(43440, 43570));
        indexJaWordKana.put("ヅ", new Index(43571, 43572));
        indexJaWordKana.put("テ", new Index(43573, 44170));
        indexJaWordKana.put("デ", new Index(44171, 45221));
        indexJaWordKana.put("ト", new Index(45222, 45976));
        indexJaWordKana.put("ド", new Index(45977, 46482));
        indexJaWordKana.put("ナ", new Index(46483, 46784));
        indexJaWordKana.put("ニ", new Index(46785, 47102));
        indexJaWordKana.put("ヌ", new Index(47103, 47148));
        indexJaWordKana.put("ネ", new Index(47149, 47455));
        indexJaWordKana.put("ノ", new Index(47456, 47746));
        indexJaWordKana.put("ハ", new Index(47747, 48493));
        indexJaWordKana.put("バ", new Index(48494, 49490));
        indexJaWordKana.put("パ", new Index(49491, 50358));
        indexJaWordKana.put("ヒ", new Index(50359, 50622));
        indexJaWordKana.put("ビ", new Index(50623, 51143));
        indexJaWordKana.put("ピ", new Index(51144, 51553));
        indexJaWordKana.put("フ", new Index(51554, 53186));
        indexJaWordKana.put("ブ", new Index(53187, 53844));
        indexJaWordKana.put("プ", new Index(53845, 54690));
        indexJaWordKana.put("ヘ", new Index(54691, 54961));
        indexJaWordKana.put("ベ", new Index(54962, 55345));
        indexJaWordKana.put("ペ", new Index(55346, 55703));
        indexJaWordKana.put("ホ", new Index(55704, 56142));
        indexJaWordKana.put("ボ", new Index(56143, 56522));
        indexJaWordKana.put("ポ", new Index(56523, 56971));
        indexJaWordKana.put("マ", new Index(56972, 58110));
        indexJaWordKana.put("ミ", new Index(58111, 58546));
        indexJaWordKana.put("ム", new Index(58547, 58634));
        indexJaWordKana.put("メ", new Index(58635, 59284));
        indexJaWordKana.put("モ", new Index(59285, 59741));
        indexJaWordKana.put("ヤ", new Index(59742, 59843));
        indexJaWordKana.put("ユ", new Index(59844, 60068));
        indexJaWordKana.put("ヨ", new Index(60069, 60186));
        indexJaWordKana.put("ラ", new Index(60187, 60940));
        indexJaWordKana.put("リ", new Index(60941, 61761));
        indexJaWordKana.put("ル", new Index(61762, 61950));
        indexJaWordKana.put("レ", new Index(61951, 62530));
        indexJaWordKana.put("ロ", new Index(62531, 63089));
        indexJaWordKana.put("ワ", new Index(63090, 63413));
        indexJaWordKana.put("ヰ", new Index(63414, 63414));
        indexJaWordKana.put("ヱ", new Index(63415, 63415));
        indexJaWordKana.put("ヲ", new Index(63416, 63418));
        indexJaWordKana.put("ン", new Index(63419, 63420));
        indexJaWordKana.put("ヴ", new Index(63421, 63479));
        indexJaWordKana.put("ヶ", new Index(63480, 63481));
        // Marks get keys too, each with a one-row range, and the table ends at 63485.
        indexJaWordKana.put("・", new Index(63482, 63482));
        indexJaWordKana.put("ー", new Index(63483, 63483));
        indexJaWordKana.put("ヽ", new Index(63484, 63484));
        indexJaWordKana.put("ヾ", new Index(63485, 63485));
    }

}
