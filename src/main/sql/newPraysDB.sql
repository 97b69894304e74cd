-- The bundled database: the build turns this file into assets/databases/newPraysDB.db.
-- Short sample text. Rows of a prayer, a book or a contents model come in _id order.
PRAGMA user_version = 3;

-- hierarchy_level 0 is a day (image_title, header_percentage); 1 is a prayer of the day above it.
CREATE TABLE days (_id INTEGER PRIMARY KEY, text TEXT, hierarchy_level INTEGER, image_title TEXT,
    pray_number INTEGER, content_number INTEGER, header_percentage INTEGER);
INSERT INTO days VALUES
    (1, 'أحد الشعانين', 0, 'had', 0, 0, 450),
    (2, 'صلاة باكر', 1, NULL, 1, 1, 0),
    (3, 'صلاة المساء', 1, NULL, 2, 2, 0),
    (4, 'الاثنين', 0, 'etnin', 0, 0, 500),
    (5, 'صلاة الاثنين', 1, NULL, 3, 2, 0),
    (6, 'الثلاثاء', 0, 'tlat', 0, 0, 550),
    (7, 'صلاة الثلاثاء', 1, NULL, 4, 2, 0),
    (8, 'الأربعاء', 0, 'arbaa', 0, 0, 600),
    (9, 'صلاة الأربعاء', 1, NULL, 5, 2, 0),
    (10, 'الخميس', 0, 'kamis', 0, 0, 650),
    (11, 'صلاة الخميس', 1, NULL, 6, 2, 0),
    (12, 'الجمعة', 0, 'gomaa', 0, 0, 700),
    (13, 'صلاة الجمعة', 1, NULL, 7, 2, 0),
    (14, 'السبت', 0, 'sabt', 0, 0, 750),
    (15, 'صلاة السبت', 1, NULL, 8, 2, 0),
    (16, 'القيامة', 0, '2yama', 0, 0, 800),
    (17, 'صلاة القيامة', 1, NULL, 9, 2, 0);

-- text_color -1..8; hasCoptic 'true' splits on '-', colour 8 splits on '**' and shows '||' in two
-- columns, '*' breaks a line; isTitle 2 opens a contents header, 1 marks an entry under it.
CREATE TABLE sentences (_id INTEGER PRIMARY KEY, text TEXT, text_color INTEGER, hasCoptic TEXT,
    isTitle INTEGER);
INSERT INTO sentences VALUES
    (1, 'الساعة الأولى', 3, 'false', 2),
    (2, 'مقدمة الصلاة', 1, 'false', 1),
    (3, 'سطر أول*سطر ثان', 0, 'false', 0),
    (4, 'قراءة قصيرة', 2, 'false', 1),
    (5, 'مرد بالعربية-Response in the second column', 4, 'true', 0),
    (6, 'ملاحظة للقارئ', 5, 'false', 0),
    (7, 'الساعة الثانية', 3, 'false', 2),
    (8, 'جزء أول**جزء ثان**جزء ثالث', 8, 'false', 1),
    (9, 'عمود أول||Second column', 8, 'false', 0),
    (10, 'تنبيه', 6, 'false', 0),
    (11, 'Rubric note', 7, 'false', 0),
    (12, 'ختام الصلاة', -1, 'false', 0),
    (13, 'بداية الصلاة', 3, 'false', 2),
    (14, 'المزمور', 1, 'false', 1),
    (15, 'نص المزمور*بقية النص', 0, 'false', 0),
    (16, 'مرد قصير-A short response', 2, 'true', 0),
    (17, 'الختام', 4, 'false', 1),
    (18, 'سطر 1**سطر 2**سطر 3**سطر 4**سطر 5**سطر 6**سطر 7**سطر 8**سطر 9**سطر 10**سطر 11**سطر 12', 8, 'false', 0);

CREATE TABLE prays_relations (_id INTEGER PRIMARY KEY, pray_number INTEGER, sentence_id INTEGER);
-- Prayer 1 has sentences 1 to 12, prayers 2 to 9 have 13 to 17; all end with 18.
WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < 18)
INSERT INTO prays_relations (pray_number, sentence_id)
    SELECT 1, x FROM n WHERE x <= 12 OR x = 18
    UNION ALL SELECT p.x, s.x FROM n p, n s WHERE p.x BETWEEN 2 AND 9 AND s.x >= 13
    ORDER BY 1, 2;

-- Books are read whole: book 1 is _id below 106, book 2 above 105; every row splits on '**'.
CREATE TABLE books (_id INTEGER PRIMARY KEY, text TEXT, text_color INTEGER, hasCoptic TEXT,
    isTitle INTEGER);
INSERT INTO books VALUES
    (1, 'الفصل الأول', 3, 'false', 2),
    (2, 'بداية الفصل**سطر ثان من الفصل', 1, 'false', 1),
    (3, 'فقرة 1**فقرة 2**فقرة 3**فقرة 4**فقرة 5**فقرة 6**فقرة 7**فقرة 8**فقرة 9**فقرة 10**فقرة 11**فقرة 12**فقرة 13**فقرة 14**فقرة 15', 0, 'false', 0),
    (4, 'الفصل الثاني', 3, 'false', 2),
    (5, 'فقرة ختامية**سطر أخير', 0, 'false', 1),
    (106, 'المقدمة', 3, 'false', 2),
    (107, 'أول الكتاب', 1, 'false', 1),
    (108, 'فقرة 1**فقرة 2**فقرة 3**فقرة 4**فقرة 5**فقرة 6**فقرة 7**فقرة 8**فقرة 9**فقرة 10**فقرة 11**فقرة 12**فقرة 13**فقرة 14**فقرة 15', 0, 'false', 0),
    (109, 'عمود أول||Second column', 8, 'false', 0),
    (110, 'الخاتمة', 4, 'false', 1);

-- isHeader 'true' starts a group; the rows after it are its entries. Models 8 and 9 are the books'.
CREATE TABLE contents (_id INTEGER PRIMARY KEY, text TEXT, isHeader TEXT);
INSERT INTO contents VALUES
    (1, 'الساعة الأولى', 'true'),
    (2, 'مقدمة الصلاة', 'false'),
    (3, 'قراءة قصيرة', 'false'),
    (4, 'الساعة الثانية', 'true'),
    (5, 'الأجزاء', 'false'),
    (6, 'بداية الصلاة', 'true'),
    (7, 'المزمور', 'false'),
    (8, 'الختام', 'false'),
    (9, 'الفصل الأول', 'true'),
    (10, 'بداية الفصل', 'false'),
    (11, 'الفصل الثاني', 'true'),
    (12, 'فقرة ختامية', 'false'),
    (13, 'المقدمة', 'true'),
    (14, 'أول الكتاب', 'false'),
    (15, 'الخاتمة', 'false');

CREATE TABLE contents_relations (_id INTEGER PRIMARY KEY, model_number INTEGER, content_id INTEGER);
INSERT INTO contents_relations (model_number, content_id) VALUES
    (1, 1), (1, 2), (1, 3), (1, 4), (1, 5), (2, 6), (2, 7), (2, 8),
    (8, 9), (8, 10), (8, 11), (8, 12), (9, 13), (9, 14), (9, 15);
