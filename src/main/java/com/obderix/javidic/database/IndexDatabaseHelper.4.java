package com.obderix.javidic.database;

import com.obderix.javidic.flow.entities.Index;

import java.util.HashMap;

/**
 * Builds the lookup tables that map kana keys to index ranges and dictionary
 * kind abbreviations to their descriptions.
 */
public class IndexDatabaseHelper {

    /**
     * Maps a kana key to an Index number pair. It stays null until initIndexJa_Kana runs, so a get
     * on it before then throws NullPointerException.
     */
    private static HashMap<String, Index> indexJaKana;

    /**
     * Keys are abbreviation codes, and HashMap compares them case-sensitively. The field is null
     * until initKindWords runs.
     */
    private static HashMap<String, String> kindWords;


    // init kana
    private static void initIndexJa_Kana(){
        // Each call builds a fresh map, so a second call rebuilds the table rather than adding to
        // the old one. The number pairs form one unbroken run from 1 to 179102: each entry's first
        // number is one above the previous entry's second. Changing one range means shifting its
        // neighbours so that no gap or overlap appears.
        indexJaKana = new HashMap<>();
        // Special char
        indexJaKana.put("0", new Index(1,1));
        // "〜" takes 2 and 3, right after the single slot held by "0".
        indexJaKana.put("〜", new Index(2,3));
        // Hiragana
        indexJaKana.put("あ", new Index(4,5053));
        // This shows the chaining: あ ends at 5053, so い begins at 5054.
        indexJaKana.put("い", new Index(5054,11156));
        indexJaKana.put("う", new Index(11157,14022));
        indexJaKana.put("え", new Index(14023,16080));
        indexJaKana.put("お", new Index(16081,21120));
        indexJaKana.put("か", new Index(21121,31782));
        // Voiced kana get their own ranges, placed right after the plain kana. For example, か ends
        // at 31782 and が starts at 31783.
        indexJaKana.put("が", new Index(31783,33360));
        indexJaKana.put("き", new Index(33361,40803));
        indexJaKana.put("ぎ", new Index(40804,42089));
        indexJaKana.put("く", new Index(42090,44764));
        indexJaKana.put("ぐ", new Index(44765,45390));
        indexJaKana.put("け", new Index(45391,48708));
        indexJaKana.put("げ", new Index(48709,50297));
        indexJaKana.put("こ", new Index(50298,58175));
        indexJaKana.put("ご", new Index(58176,59733));
        indexJaKana.put("さ", new Index(59734,64079));
        indexJaKana.put("ざ", new Index(64080,64789));
        indexJaKana.put("し", new Index(64790,77628));
        indexJaKana.put("じ", new Index(77629,83976));
        indexJaKana.put("す", new Index(83977,85980));
        indexJaKana.put("ず", new Index(85981,86242));
        indexJaKana.put("せ", new Index(86243,91518));
        indexJaKana.put("ぜ", new Index(91519,92633));
        indexJaKana.put("そ", new Index(92634,95645));
        indexJaKana.put("ぞ", new Index(95646,96130));
        indexJaKana.put("た", new Index(96131,100613));
        indexJaKana.put("だ", new Index(100614,102533));
        indexJaKana.put("ち", new Index(102534,106680));
        indexJaKana.put("ぢ", new Index(106681,106682));
        // Small っ sits between ぢ and つ in the run, so its range 106683..106701 falls between
        // theirs.
        indexJaKana.put("っ", new Index(106683,106701));
        indexJaKana.put("つ", new Index(106702,109056));
        indexJaKana.put("づ", new Index(109057,109063));
        indexJaKana.put("て", new Index(109064,111804));
        indexJaKana.put("で", new Index(111805,112854));
        indexJaKana.put("と", new Index(112855,116830));
        indexJaKana.put("ど", new Index(116831,118757));
        indexJaKana.put("な", new Index(118758,121315));
        indexJaKana.put("に", new Index(121316,123782));
        indexJaKana.put("ぬ", new Index(123783,124080));
        indexJaKana.put("ね", new Index(124081,125125));
        indexJaKana.put("の", new Index(125126,126189));
        indexJaKana.put("は", new Index(126190,131155));
        indexJaKana.put("ば", new Index(131156,132191));
        indexJaKana.put("ぱ", new Index(132192,132238));
        indexJaKana.put("ひ", new Index(132239,136597));
        indexJaKana.put("び", new Index(136598,137244));
        indexJaKana.put("ぴ", new Index(137245,137291));
        indexJaKana.put("ふ", new Index(137292,141171));
        indexJaKana.put("ぶ", new Index(141172,142662));
        indexJaKana.put("ぷ", new Index(142663,142698));
        indexJaKana.put("へ", new Index(142699,143982));
        indexJaKana.put("べ", new Index(143983,144568));
        indexJaKana.put("ぺ", new Index(144569,144599));
        indexJaKana.put("ほ", new Index(144600,147522));
        indexJaKana.put("ぼ", new Index(147523,148588));
        indexJaKana.put("ぽ", new Index(148589,148635));
        indexJaKana.put("ま", new Index(148636,151005));
        indexJaKana.put("み", new Index(151006,153390));
        indexJaKana.put("む", new Index(153391,154915));
        indexJaKana.put("め", new Index(154916,156346));
        indexJaKana.put("も", new Index(156347,158120));
        indexJaKana.put("や", new Index(158121,159876));
        indexJaKana.put("ゆ", new Index(159877,161783));
        indexJaKana.put("よ", new Index(161784,164267));
        indexJaKana.put("ら", new Index(164268,164999));
        indexJaKana.put("り", new Index(165000,167138));
        indexJaKana.put("る", new Index(167139,167348));
        indexJaKana.put("れ", new Index(167349,168398));
        indexJaKana.put("ろ", new Index(168399,169296));
        indexJaKana.put("わ", new Index(169297,170628));
        // Some kana cover one position only, with the same first and second number.
        indexJaKana.put("ゐ", new Index(170629,170629));
        indexJaKana.put("ゑ", new Index(170630,170630));
        indexJaKana.put("を", new Index(170631,170646));
        indexJaKana.put("ん", new Index(170647,170652));
        // Katakana
        indexJaKana.put("ア", new Index(170653,171334));
        // Katakana continue the same run: ア starts at 170653, one after ん's 170652.
        indexJaKana.put("イ", new Index(171335,171628));
        indexJaKana.put("ウ", new Index(171629,171738));
        indexJaKana.put("エ", new Index(171739,172074));
        indexJaKana.put("オ", new Index(172075,172321));
        indexJaKana.put("カ", new Index(172322,172559));
        indexJaKana.put("ガ", new Index(172560,172686));
        indexJaKana.put("キ", new Index(172687,172828));
        indexJaKana.put("ギ", new Index(172829,172876));
        indexJaKana.put("ク", new Index(172877,173033));
        indexJaKana.put("グ", new Index(173034,173131));
        indexJaKana.put("ケ", new Index(173132,173188));
        indexJaKana.put("ゲ", new Index(173189,173230));
        indexJaKana.put("コ", new Index(173231,173474));
        indexJaKana.put("ゴ", new Index(173475,173532));
        indexJaKana.put("サ", new Index(173533,173695));
        indexJaKana.put("ザ", new Index(173696,173699));
        indexJaKana.put("シ", new Index(173700,173973));
        indexJaKana.put("ジ", new Index(173974,174112));
        indexJaKana.put("ス", new Index(174113,174377));
        indexJaKana.put("ズ", new Index(174378,174389));
        indexJaKana.put("セ", new Index(174390,174482));
        indexJaKana.put("ゼ", new Index(174483,174516));
        indexJaKana.put("ソ", new Index(174517,174577));
        indexJaKana.put("ゾ", new Index(174578,174582));
        indexJaKana.put("タ", new Index(174583,174689));
        indexJaKana.put("ダ", new Index(174690,174767));
        indexJaKana.put("チ", new Index(174768,174888));
        indexJaKana.put("ヂ", new Index(174889,174889));
        indexJaKana.put("ツ", new Index(174890,174930));
        indexJaKana.put("ヅ", new Index(174931,174931));
        indexJaKana.put("テ", new Index(174932,175050));
        indexJaKana.put("デ", new Index(175051,175334));
        indexJaKana.put("ト", new Index(175335,175467));
        indexJaKana.put("ド", new Index(175468,175562));
        indexJaKana.put("ナ", new Index(175563,175635));
        indexJaKana.put("ニ", new Index(175636,175705));
        indexJaKana.put("ヌ", new Index(175706,175713));
        indexJaKana.put("ネ", new Index(175714,175781));
        indexJaKana.put("ノ", new Index(175782,175835));
        indexJaKana.put("ハ", new Index(175836,175981));
        indexJaKana.put("バ", new Index(175982,176162));
        indexJaKana.put("パ", new Index(176163,176341));
        indexJaKana.put("ヒ", new Index(176342,176407));
        indexJaKana.put("ビ", new Index(176408,176545));
        indexJaKana.put("ピ", new Index(176546,176642));
        indexJaKana.put("フ", new Index(176643,176931));
        indexJaKana.put("ブ", new Index(176932,177052));
        indexJaKana.put("プ", new Index(177053,177220));
        indexJaKana.put("ヘ", new Index(177221,177257));
        indexJaKana.put("ベ", new Index(177258,177344));
        indexJaKana.put("ペ", new Index(177345,177442));
        indexJaKana.put("ホ", new Index(177443,177516));
        indexJaKana.put("ボ", new Index(177517,177581));
        indexJaKana.put("ポ", new Index(177582,177661));
        indexJaKana.put("マ", new Index(177662,177917));
        indexJaKana.put("ミ", new Index(177918,177993));
        indexJaKana.put("ム", new Index(177994,178010));
        indexJaKana.put("メ", new Index(178011,178164));
        indexJaKana.put("モ", new Index(178165,178262));
        indexJaKana.put("ヤ", new Index(178263,178303));
        indexJaKana.put("ユ", new Index(178304,178375));
        indexJaKana.put("ヨ", new Index(178376,178435));
        indexJaKana.put("ラ", new Index(178436,178574));
        indexJaKana.put("リ", new Index(178575,178731));
        indexJaKana.put("ル", new Index(178732,178777));
        indexJaKana.put("レ", new Index(178778,178887));
        indexJaKana.put("ロ", new Index(178888,179021));
        indexJaKana.put("ワ", new Index(179022,179092));
        indexJaKana.put("ヲ", new Index(179093,179094));
        // ヴ closes the run at 179102, the highest number in the table. A key added after it would
        // start at 179103 to keep the run unbroken.
        indexJaKana.put("ヴ", new Index(179095,179102));
    }

    /**
     * Unlike the kana initializer, this one is public. Each call replaces kindWords with a new
     * map.
     */
    public static void initKindWords(){
        kindWords = new HashMap<>();
        kindWords.put("abbr", "từ viết tắt");
        kindWords.put("adj", "tính từ");
        // Several codes share one description, as "adj" and "adj-i" do here. Only the keys need to
        // be unique, not the values.
        kindWords.put("adj-i", "tính từ");
        kindWords.put("adj-na", "tính từ đuôi な");
        kindWords.put("adj-no", "danh từ sở hữu cách thêm の");
        kindWords.put("adj-pn", "tính từ đứng trước danh từ");
        kindWords.put("adj-s", "tínhh từ đặc biệt");
        kindWords.put("adj-t", "tính từ đuổi tara");
        kindWords.put("adv", "trạng từ");
        kindWords.put("adv-n", "danh từ làm phó từ");
        kindWords.put("adv-to", "trạng từ thêm と");
        kindWords.put("arch", "từ cổ");
        kindWords.put("ateji", "tý tự thay thế");
        kindWords.put("aux", "trợ từ");
        kindWords.put("aux-v", "trợ động từ");
        kindWords.put("aux-adj", "tính từ phụ trợ");
        kindWords.put("Buddh", "thuật ngữ phật giáo");
        kindWords.put("chn", "tgôn ngữ trẻ em");
        kindWords.put("col", "thân mật ngữ");
        kindWords.put("comp", "thuật ngữ tin học");
        kindWords.put("conj", "liên từ");
        kindWords.put("derog", "xúc phạm ngữ");
        kindWords.put("ek", "hán tự đặc trưng");
        kindWords.put("exp", "cụm từ");
        kindWords.put("fam", "từ ngữ thân thuộc");
        kindWords.put("fem", "phụ nữ hay dùng");
        kindWords.put("food", "thuật ngữ thực phẩm");
        kindWords.put("geom", "thuật ngữ hình học");
        kindWords.put("gikun", "gikun");
        kindWords.put("gram", "thuộc về ngữ pháp");
        kindWords.put("hon", "tôn kính ngữ");
        kindWords.put("hum", "khiêm nhường ngữ");
        kindWords.put("int", "thán từ");
        // Case matters here: "iK"/"ik", "oK"/"ok" and "uK"/"uk" are distinct keys with different
        // descriptions.
        kindWords.put("iK", "từ chứa kanji bất quy tắc");
        kindWords.put("ik", "từ chứa kana bất quy tắc");
        kindWords.put("io", "Okurigana bất quy tắc");
        kindWords.put("iv", "Động từ bất quy tắc");
        kindWords.put("kyb", "giọng Kyoto");
        kindWords.put("ksb", "giọng Kansai");
        kindWords.put("ktb", "giọng Kantou");
        kindWords.put("ling", "thuật ngữ ngôn ngữ học");
        kindWords.put("MA", "thuật ngữ nghệ thuật");
        kindWords.put("male", "tiếng lóng của nam giới");
        kindWords.put("math", "thuật ngữ toán học");
        kindWords.put("mil", "thuật ngữ quân sự");
        kindWords.put("m-sl", "thuật ngữ truyện tranh");
        kindWords.put("n", "danh từ");
        kindWords.put("n-adv", "danh từ làm phó từ");
        kindWords.put("n-pref", "danh từ làm tiền tố");
        kindWords.put("n-suf", "danh từ làm hậu tố");
        kindWords.put("n-t", "danh từ chỉ thời gian");
        kindWords.put("neg", "thể phủ định");
        kindWords.put("neg-v", "Động từ mang nghĩa phủ định");
        kindWords.put("ng", "từ trung tính");
        kindWords.put("obs", "từ cổ");
        kindWords.put("obsc", "từ tối nghĩa");
        kindWords.put("oK", "từ chứa kanji cổ");
        kindWords.put("ok", "từ chứa kana cổ");
        kindWords.put("osk", "giọng Osaka");
        kindWords.put("physics", "thuật ngữ vật lý");
        kindWords.put("pol", "thể lịch sự");
        kindWords.put("pref", "tiếp đầu ngữ");
        kindWords.put("prt", "giới từ");
        kindWords.put("qv", "tham khảo mục khác");
        kindWords.put("rare", "từ hiếm gặp");
        kindWords.put("sl", "tiếng lóng");
        kindWords.put("suf", "hậu tố");
        kindWords.put("tsb", "giọng Tosa");
        kindWords.put("uK", "từ sử dụng kanji đứng một mình");
        kindWords.put("uk", "từ sử dụng kana đứng một mình");
        // The "v5..." codes are split by verb ending. The general "v1" and "v5" codes keep their
        // own entries beside them.
        kindWords.put("v", "Động từ");
        kindWords.put("v1", "Động từ nhóm 2");
        kindWords.put("v5", "Động từ nhóm 1");
        kindWords.put("v5aru", "Động từ nhóm 1 -aru");
        kindWords.put("v5b", "Động từ nhóm 1 -bu");
        kindWords.put("v5g", "Động từ nhóm 1 -ku");
        kindWords.put("v5k", "Động từ nhóm 1 -ku");
        kindWords.put("v5k-s", "Động từ nhóm 1 -iku/yuku");
        kindWords.put("v5m", "Động từ nhóm 1 -mu");
        kindWords.put("v5n", "Động từ nhóm 1 -ぬ");
        kindWords.put("v5r", "Động từ nhóm 1 -る");
        kindWords.put("v5r-i", "Động từ nhóm 1 bất quy tắc -ru");
        kindWords.put("v5s", "Động từ nhóm 1 -す");
        kindWords.put("v5t", "Động từ nhóm 1 -つ");
        kindWords.put("v5u", "Động từ nhóm 1 -u");
        kindWords.put("v5u-s", "Động từ nhóm 1 -u (đặc biệt)");
        kindWords.put("v5uru", "Động từ nhóm 1 -うる");
        kindWords.put("vi", "tự động từ");
        kindWords.put("vk", "Động từ kuru (đặc biệt)");
        kindWords.put("vs", "giới từ làm trợ từ cho động từ する");
        kindWords.put("vs-i", "Động từ bất quy tắc -する");
        kindWords.put("vt", "tha động từ");
        kindWords.put("vulg", "thuật ngữ thô tục");
        kindWords.put("vz", "tha động từ");
        kindWords.put("X", "thuật ngữ thô tục");
    }

}
