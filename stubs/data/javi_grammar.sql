-- Sample of the examples database javi_grammar.db (a small stand-in for the real download, which
-- can't be had here). Built by stubs/download/serve.sh. Rows 1-12 serve ja_vi words: content is
-- Japanese, mean Vietnamese. Rows 13-18 serve vi_ja words: content is Vietnamese, mean Japanese.
-- hira is the Japanese sentence with each kanji run written in hiragana, all else unchanged.
CREATE TABLE examples (id INTEGER PRIMARY KEY, content TEXT, mean TEXT, hira TEXT);
INSERT INTO examples VALUES
(1, '日本は島国です。', 'Nhật Bản là một quốc đảo.', 'にほんはしまぐにです。'),
(2, '日本語を勉強します。', 'Tôi học tiếng Nhật.', 'にほんごをべんきょうします。'),
(3, '私は学生です。', 'Tôi là học sinh.', 'わたしはがくせいです。'),
(4, '学校へ行きます。', 'Tôi đi đến trường.', 'がっこうへいきます。'),
(5, '先生に聞きます。', 'Hỏi thầy giáo.', 'せんせいにききます。'),
(6, '水を飲みます。', 'Uống nước.', 'みずをのみます。'),
(7, '本を読みます。', 'Đọc sách.', 'ほんをよみます。'),
(8, '友達と話します。', 'Nói chuyện với bạn.', 'ともだちとはなします。'),
(9, '母が料理を作ります。', 'Mẹ nấu ăn.', 'ははがりょうりをつくります。'),
(10, '猫が好きです。', 'Tôi thích mèo.', 'ねこがすきです。'),
(11, 'ありがとうございます。', 'Xin cảm ơn.', 'ありがとうございます。'),
(12, 'こんにちは、田中さん。', 'Xin chào anh Tanaka.', 'こんにちは、たなかさん。'),
(13, 'Tôi uống nước.', '私は水を飲みます。', 'わたしはみずをのみます。'),
(14, 'Em là học sinh.', '私は学生です。', 'わたしはがくせいです。'),
(15, 'Xin chào, rất vui được gặp bạn.', 'こんにちは、はじめまして。', 'こんにちは、はじめまして。'),
(16, 'Cảm ơn bạn rất nhiều.', 'どうもありがとう。', 'どうもありがとう。'),
(17, 'Tôi ăn cơm.', 'ご飯を食べます。', 'ごはんをたべます。'),
(18, 'Mẹ đã đến.', '母が来ました。', 'ははがきました。');
