-- Sample of the dictionary database javi_dict.db (a small stand-in for the real download, which
-- can't be had here). Built by stubs/download/serve.sh. index_word falls inside the Index range of
-- IndexDatabaseHelper for the word's first character (kanji or kana table; for Vietnamese the
-- first one and two characters), index_kana inside initIndexJa_Kana's range for the reading's
-- first kana. mean is a JSON array of {kind, mean, examples}, examples a JSON array as a string of
-- examples.id values in javi_grammar.db; content is the one-line summary shown in suggestions.
CREATE TABLE ja_vi (id INTEGER PRIMARY KEY, word TEXT, kana TEXT, mean TEXT, content TEXT, index_word INTEGER, index_kana INTEGER);
CREATE TABLE vi_ja (id INTEGER PRIMARY KEY, word TEXT, mean TEXT, content TEXT, index_word INTEGER);
INSERT INTO ja_vi VALUES
(1, '日本', 'にほん', '[{"kind":"n","mean":"Nhật Bản","examples":"[1]"}]', 'Nhật Bản', 132300, 122500),
(2, '日本語', 'にほんご', '[{"kind":"n","mean":"tiếng Nhật","examples":"[2]"}]', 'tiếng Nhật', 132301, 122501),
(3, '学生', 'がくせい', '[{"kind":"n","mean":"học sinh","examples":"[3]"},{"kind":"n","mean":"sinh viên","examples":"[]"}]', 'học sinh; sinh viên', 107300, 32000),
(4, '学校', 'がっこう', '[{"kind":"n","mean":"trường học","examples":"[4]"}]', 'trường học', 107301, 32010),
(5, '先生', 'せんせい', '[{"kind":"n","mean":"giáo viên; thầy giáo","examples":"[5]"},{"kind":"suf","mean":"ngài (gọi bác sĩ, luật sư)","examples":"[]"}]', 'giáo viên; thầy giáo', 79600, 88000),
(6, '水', 'みず', '[{"kind":"n","mean":"nước","examples":"[6]"}]', 'nước', 144000, 152000),
(7, '本', 'ほん', '[{"kind":"n","mean":"sách","examples":"[7]"}]', 'sách', 136800, 146000),
(8, '友達', 'ともだち', '[{"kind":"n","mean":"bạn bè","examples":"[8]"}]', 'bạn bè', 91600, 114000),
(9, '母', 'はは', '[{"kind":"hum","mean":"mẹ (của mình)","examples":"[9]"}]', 'mẹ', 142850, 128000),
(10, '猫', 'ねこ', '[{"kind":"n","mean":"con mèo","examples":"[10]"}]', 'con mèo', 154700, 124500),
(11, '山', 'やま', '[{"kind":"n","mean":"núi","examples":"[]"}]', 'núi', 112400, 159000),
(12, '人', 'ひと', '[{"kind":"n","mean":"người","examples":"[]"}]', 'người', 72000, 134000),
(13, 'ありがとう', 'ありがとう', '[{"kind":"int","mean":"cảm ơn","examples":"[11]"}]', 'cảm ơn', 300, 2000),
(14, 'すし', 'すし', '[{"kind":"food","mean":"món sushi","examples":"[]"}]', 'món sushi', 11500, 85000),
(15, 'こんにちは', 'こんにちは', '[{"kind":"int","mean":"xin chào","examples":"[12]"}]', 'xin chào', 7800, 55000),
(16, 'さようなら', 'さようなら', '[{"kind":"int","mean":"tạm biệt","examples":"[]"}]', 'tạm biệt', 8900, 62000),
(17, 'テレビ', 'テレビ', '[{"kind":"n","mean":"ti vi; truyền hình","examples":"[]"}]', 'ti vi; truyền hình', 43800, 175000),
(18, 'はい', 'はい', '[{"kind":"int","mean":"vâng; dạ","examples":"[]"}]', 'vâng; dạ', 16700, 127000);
INSERT INTO vi_ja VALUES
(1, 'nước', '[{"kind":"n","mean":"水","examples":"[13]"}]', '水', 31500),
(2, 'nhà', '[{"kind":"n","mean":"家; うち","examples":"[]"}]', '家', 29700),
(3, 'học', '[{"kind":"v","mean":"勉強する; 学ぶ","examples":"[]"}]', '勉強する', 19050),
(4, 'học sinh', '[{"kind":"n","mean":"学生","examples":"[14]"}]', '学生', 19060),
(5, 'xin chào', '[{"kind":"int","mean":"こんにちは","examples":"[15]"}]', 'こんにちは', 53990),
(6, 'cảm ơn', '[{"kind":"int","mean":"ありがとう","examples":"[16]"}]', 'ありがとう', 5500),
(7, 'giáo viên', '[{"kind":"n","mean":"先生; 教師","examples":"[]"}]', '先生', 16500),
(8, 'ăn', '[{"kind":"v","mean":"食べる","examples":"[17]"}]', '食べる', 400),
(9, 'đi', '[{"kind":"v","mean":"行く","examples":"[]"}]', '行く', 13500),
(10, 'mẹ', '[{"kind":"n","mean":"母; お母さん","examples":"[18]"}]', '母', 25835),
(11, 'sách', '[{"kind":"n","mean":"本","examples":"[]"}]', '本', 35400),
(12, 'trường học', '[{"kind":"n","mean":"学校","examples":"[]"}]', '学校', 49500),
(13, 'tiếng nhật', '[{"kind":"n","mean":"日本語","examples":"[]"}]', '日本語', 47500),
(14, 'con mèo', '[{"kind":"n","mean":"猫","examples":"[]"}]', '猫', 8800),
(15, 'bạn', '[{"kind":"n","mean":"友達","examples":"[]"}]', '友達', 1650),
(16, 'người', '[{"kind":"n","mean":"人","examples":"[]"}]', '人', 28000);
