-- Data of the Go code samples app (source of src/main/assets/data.zip).
-- Build: python3 src/main/data/build_data.py  (writes ../assets/data.zip holding data.sqlite).
-- Texts are stored plain (util.TextDecoder returns its input).
-- example.example is HTML: one <p> per code line (the app drops newlines, adds white-space: pre);
-- colours are upper-case 6-digit hex so the color table can map them for the dark theme.
-- example.result is HTML appended below the code; description.description is plain text shown
-- in a box below it. Topic ids are text prefixes: a child id starts with its parent's id
-- (ExampleDatabase counts samples with id_topic like parent || '%'); 1000 is the favourites list.

PRAGMA user_version = 1;

CREATE TABLE parameter (id INTEGER PRIMARY KEY, version REAL);
CREATE TABLE local (local TEXT, language TEXT, is_ready INTEGER);
CREATE TABLE lang (id_lang INTEGER PRIMARY KEY, lang TEXT, is_ready INTEGER, page TEXT);
CREATE TABLE topic (id_topic INTEGER PRIMARY KEY, id_topic_parent INTEGER, need_pay INTEGER,
                    topic_en TEXT, topic_ru TEXT);
CREATE TABLE topic_lang (id_topic INTEGER, id_lang INTEGER, topic_en TEXT, topic_ru TEXT);
CREATE TABLE example (id_topic INTEGER, id_lang INTEGER, example TEXT, url TEXT, img_url TEXT,
                      img_title TEXT, start_url TEXT, result TEXT);
CREATE TABLE description (id_topic INTEGER, id_lang INTEGER, local TEXT, description TEXT);
CREATE TABLE color (red INTEGER, green INTEGER, blue INTEGER,
                    red_dark INTEGER, green_dark INTEGER, blue_dark INTEGER);

INSERT INTO parameter (id, version) VALUES (1, 1.0);

INSERT INTO local (local, language, is_ready) VALUES ('en', 'English', 1);
INSERT INTO local (local, language, is_ready) VALUES ('ru', 'Русский', 1);

INSERT INTO lang (id_lang, lang, is_ready, page) VALUES (8, 'Go', 1, 'https://example.com/go/discuss/');

-- light colour -> dark-theme colour (text, keywords, strings, comments)
INSERT INTO color VALUES (0, 0, 0, 220, 220, 220);
INSERT INTO color VALUES (0, 0, 255, 86, 156, 214);
INSERT INTO color VALUES (163, 21, 21, 206, 145, 120);
INSERT INTO color VALUES (0, 128, 0, 106, 153, 85);

-- topic tree; need_pay = 1 marks the paid branch and its samples

INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (1, 0, 0, 'Basics', 'Основы');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (11, 1, 0, 'Hello, World', 'Привет, мир');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (12, 1, 0, 'Variables and constants', 'Переменные и константы');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (13, 1, 0, 'Control flow', 'Управляющие конструкции');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (131, 13, 0, 'For loops', 'Циклы for');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (132, 13, 0, 'If and switch', 'Условия if и switch');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (14, 1, 0, 'Functions', 'Функции');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (2, 0, 0, 'Data types', 'Типы данных');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (21, 2, 0, 'Arrays and slices', 'Массивы и срезы');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (22, 2, 0, 'Maps', 'Словари (map)');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (23, 2, 0, 'Classes and objects', 'Классы и объекты');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (231, 23, 0, 'Structs and methods', 'Структуры и методы');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (232, 23, 0, 'Interfaces', 'Интерфейсы');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (24, 2, 0, 'Errors', 'Ошибки');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (3, 0, 1, 'Concurrency', 'Конкурентность');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (31, 3, 1, 'Goroutines', 'Горутины');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (32, 3, 1, 'Channels', 'Каналы');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (321, 32, 1, 'Channel basics', 'Основы каналов');
INSERT INTO topic (id_topic, id_topic_parent, need_pay, topic_en, topic_ru) VALUES (322, 32, 1, 'Select', 'Оператор select');

-- Go's own name for a topic shared by all languages
INSERT INTO topic_lang (id_topic, id_lang, topic_en, topic_ru) VALUES (23, 8, 'Structs and interfaces', 'Структуры и интерфейсы');

-- 11 Hello, World
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (11, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #008000">// main is where the program starts</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(<span style="color: #A31515">"Hello, World!"</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
NULL, NULL, NULL, 'https://example.com/go/play/hello-world',
'<table border=1><tr><td><pre style="margin: 0">Hello, World!</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (11, 8, 'en',
'Every Go program starts in package main with the function main. The fmt package prints text: Println writes its arguments and a line break.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (11, 8, 'ru',
'Любая программа на Go начинается с пакета main и функции main. Пакет fmt выводит текст: Println печатает аргументы и перевод строки.');

-- 12 Variables and constants
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (12, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">const</span> Pi = 3.14</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">var</span> name <span style="color: #0000FF">string</span> = <span style="color: #A31515">"Gopher"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    age := 13</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">var</span> ok <span style="color: #0000FF">bool</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(name, age, ok)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Printf(<span style="color: #A31515">"Pi is about %.2f\n"</span>, Pi)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
'https://example.com/go/discuss/variables', NULL, NULL, NULL,
'<table border=1><tr><td><pre style="margin: 0">Gopher 13 false
Pi is about 3.14</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (12, 8, 'en',
'A variable is declared with var and a type, or with := which takes the type from the value. A variable without a value holds the zero value of its type (false for bool). Constants are declared with const.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (12, 8, 'ru',
'Переменная объявляется словом var с типом или оператором :=, который берёт тип из значения. Переменная без значения хранит нулевое значение своего типа (false для bool). Константы объявляются словом const.');

-- 131 For loops
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (131, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    sum := 0</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">for</span> i := 1; i &lt;= 5; i++ {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        sum += i</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(<span style="color: #A31515">"sum:"</span>, sum)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    n := 1</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">for</span> n &lt; 100 {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        n *= 2</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(<span style="color: #A31515">"n:"</span>, n)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">for</span> i, ch := <span style="color: #0000FF">range</span> <span style="color: #A31515">"go"</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        fmt.Println(i, <span style="color: #0000FF">string</span>(ch))</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
NULL, NULL, NULL, 'https://example.com/go/play/for-loops',
'<table border=1><tr><td><pre style="margin: 0">sum: 15
n: 128
0 g
1 o</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (131, 8, 'en',
'Go has one loop statement, for. It can have init, condition and post parts, only a condition (like while in other languages), or a range clause that walks over strings, slices, maps and channels.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (131, 8, 'ru',
'В Go есть только один цикл — for. У него могут быть части инициализации, условия и шага, только условие (как while в других языках) или range, который перебирает строки, срезы, словари и каналы.');

-- 132 If and switch
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (132, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> classify(n <span style="color: #0000FF">int</span>) <span style="color: #0000FF">string</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">switch</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">case</span> n &lt; 0:</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">return</span> <span style="color: #A31515">"negative"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">case</span> n == 0:</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">return</span> <span style="color: #A31515">"zero"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">default</span>:</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">return</span> <span style="color: #A31515">"positive"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">if</span> x := 7; x%2 == 0 {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        fmt.Println(x, <span style="color: #A31515">"is even"</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    } <span style="color: #0000FF">else</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        fmt.Println(x, <span style="color: #A31515">"is odd"</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(classify(-3), classify(0), classify(5))</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
NULL, NULL, NULL, NULL,
'<table border=1><tr><td><pre style="margin: 0">7 is odd
negative zero positive</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (132, 8, 'en',
'An if statement may start with a short statement whose variables live only inside the if and else blocks. A switch without an expression checks its cases from top to bottom and runs the first true one; there is no fall through.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (132, 8, 'ru',
'Оператор if может начинаться с короткого оператора, переменные которого видны только внутри блоков if и else. Оператор switch без выражения проверяет ветки case сверху вниз и выполняет первую истинную; сквозного перехода нет.');

-- 14 Functions
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (14, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> divmod(a, b <span style="color: #0000FF">int</span>) (<span style="color: #0000FF">int</span>, <span style="color: #0000FF">int</span>) {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">return</span> a / b, a % b</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> apply(f <span style="color: #0000FF">func</span>(<span style="color: #0000FF">int</span>) <span style="color: #0000FF">int</span>, v <span style="color: #0000FF">int</span>) <span style="color: #0000FF">int</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">return</span> f(v)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    q, r := divmod(17, 5)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(q, r)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    square := <span style="color: #0000FF">func</span>(x <span style="color: #0000FF">int</span>) <span style="color: #0000FF">int</span> { <span style="color: #0000FF">return</span> x * x }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(apply(square, 9))</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
'https://example.com/go/discuss/functions', NULL, NULL, NULL,
'<table border=1><tr><td><pre style="margin: 0">3 2
81</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (14, 8, 'en',
'A function can return several values. Functions are values too: they can be stored in variables, passed to other functions and written in place as function literals.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (14, 8, 'ru',
'Функция может возвращать несколько значений. Функции тоже значения: их можно хранить в переменных, передавать в другие функции и записывать на месте как функциональные литералы.');

-- 21 Arrays and slices
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (21, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    primes := [5]<span style="color: #0000FF">int</span>{2, 3, 5, 7, 11}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    s := primes[1:4]</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(s, len(s), cap(s))</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">var</span> words []<span style="color: #0000FF">string</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    words = append(words, <span style="color: #A31515">"alpha"</span>, <span style="color: #A31515">"beta"</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    words = append(words, <span style="color: #A31515">"gamma"</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">for</span> i, w := <span style="color: #0000FF">range</span> words {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        fmt.Println(i, w)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
'https://example.com/go/discuss/slices', NULL, NULL, 'https://example.com/go/play/slices',
'<table border=1><tr><td><pre style="margin: 0">[3 5 7] 3 4
0 alpha
1 beta
2 gamma</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (21, 8, 'en',
'An array has a fixed length that is part of its type. A slice is a view of an array: len is the number of elements it shows and cap the number up to the end of the array. append grows a slice, allocating a new array when needed.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (21, 8, 'ru',
'Массив имеет фиксированную длину, которая входит в его тип. Срез — это окно в массив: len — число видимых элементов, cap — число элементов до конца массива. Функция append расширяет срез и при необходимости выделяет новый массив.');

-- 22 Maps
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (22, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    ages := <span style="color: #0000FF">map</span>[<span style="color: #0000FF">string</span>]<span style="color: #0000FF">int</span>{<span style="color: #A31515">"Alice"</span>: 31, <span style="color: #A31515">"Bob"</span>: 27}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    ages[<span style="color: #A31515">"Carol"</span>] = 40</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    delete(ages, <span style="color: #A31515">"Bob"</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">if</span> age, ok := ages[<span style="color: #A31515">"Alice"</span>]; ok {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        fmt.Println(<span style="color: #A31515">"Alice is"</span>, age)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    _, found := ages[<span style="color: #A31515">"Bob"</span>]</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(<span style="color: #A31515">"Bob found:"</span>, found)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(len(ages), ages)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
'https://example.com/go/discuss/maps', NULL, NULL, NULL,
'<table border=1><tr><td><pre style="margin: 0">Alice is 31
Bob found: false
2 map[Alice:31 Carol:40]</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (22, 8, 'en',
'A map stores values by key. Reading a missing key gives the zero value; the second result of an index expression tells whether the key was there. delete removes a key, and fmt prints maps sorted by key.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (22, 8, 'ru',
'Словарь (map) хранит значения по ключам. Чтение отсутствующего ключа даёт нулевое значение; второй результат индексации сообщает, был ли ключ. Функция delete удаляет ключ, а fmt печатает словарь, упорядочив ключи.');

-- 231 Structs and methods
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (231, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">type</span> Point <span style="color: #0000FF">struct</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    X, Y <span style="color: #0000FF">int</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> (p Point) String() <span style="color: #0000FF">string</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">return</span> fmt.Sprintf(<span style="color: #A31515">"(%d, %d)"</span>, p.X, p.Y)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> (p *Point) Move(dx, dy <span style="color: #0000FF">int</span>) {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    p.X += dx</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    p.Y += dy</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    p := Point{X: 1, Y: 2}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    p.Move(3, 4)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(p)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
NULL, NULL, NULL, 'https://example.com/go/play/structs',
'<table border=1><tr><td><pre style="margin: 0">(4, 6)</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (231, 8, 'en',
'Go has no classes: a struct holds the data and methods are declared for the type separately. A method with a pointer receiver can change the value. A String method makes the type print itself with fmt.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (231, 8, 'ru',
'В Go нет классов: структура хранит данные, а методы объявляются для типа отдельно. Метод с получателем-указателем может изменять значение. Метод String задаёт, как тип печатается через fmt.');

-- 232 Interfaces
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (232, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> (</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #A31515">"math"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">type</span> Shape <span style="color: #0000FF">interface</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    Area() <span style="color: #0000FF">float64</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">type</span> Rect <span style="color: #0000FF">struct</span>{ W, H <span style="color: #0000FF">float64</span> }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">type</span> Circle <span style="color: #0000FF">struct</span>{ R <span style="color: #0000FF">float64</span> }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> (r Rect) Area() <span style="color: #0000FF">float64</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">return</span> r.W * r.H</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> (c Circle) Area() <span style="color: #0000FF">float64</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">return</span> math.Pi * c.R * c.R</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    shapes := []Shape{Rect{3, 4}, Circle{1}}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">for</span> _, s := <span style="color: #0000FF">range</span> shapes {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        fmt.Printf(<span style="color: #A31515">"%T %.2f\n"</span>, s, s.Area())</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
'https://example.com/go/discuss/interfaces', 'https://example.com/go/img/shapes.png', 'Rect and Circle both satisfy Shape', NULL,
'<table border=1><tr><td><pre style="margin: 0">main.Rect 12.00
main.Circle 3.14</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (232, 8, 'en',
'An interface lists methods. A type satisfies it simply by having those methods, with no implements declaration, so values of different types can be kept in one slice of the interface type.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (232, 8, 'ru',
'Интерфейс перечисляет методы. Тип удовлетворяет интерфейсу, просто имея эти методы, без объявления implements, поэтому значения разных типов можно хранить в одном срезе интерфейсного типа.');

-- 24 Errors
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (24, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> (</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #A31515">"errors"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #A31515">"strconv"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">var</span> ErrNegative = errors.New(<span style="color: #A31515">"negative value"</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> parse(s <span style="color: #0000FF">string</span>) (<span style="color: #0000FF">int</span>, <span style="color: #0000FF">error</span>) {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    n, err := strconv.Atoi(s)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">if</span> err != <span style="color: #0000FF">nil</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">return</span> 0, fmt.Errorf(<span style="color: #A31515">"parse %q: %w"</span>, s, err)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">if</span> n &lt; 0 {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">return</span> 0, ErrNegative</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">return</span> n, <span style="color: #0000FF">nil</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">for</span> _, s := <span style="color: #0000FF">range</span> []<span style="color: #0000FF">string</span>{<span style="color: #A31515">"42"</span>, <span style="color: #A31515">"-1"</span>, <span style="color: #A31515">"x"</span>} {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        n, err := parse(s)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">if</span> errors.Is(err, ErrNegative) {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">            fmt.Println(s, <span style="color: #A31515">"-&gt;"</span>, <span style="color: #A31515">"negative!"</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">            <span style="color: #0000FF">continue</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">if</span> err != <span style="color: #0000FF">nil</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">            fmt.Println(<span style="color: #A31515">"error:"</span>, err)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">            <span style="color: #0000FF">continue</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        fmt.Println(s, <span style="color: #A31515">"-&gt;"</span>, n)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
NULL, NULL, NULL, 'https://example.com/go/play/errors',
'<table border=1><tr><td><pre style="margin: 0">42 -&gt; 42
-1 -&gt; negative!
error: parse "x": strconv.Atoi: parsing "x": invalid syntax</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (24, 8, 'en',
'Errors are ordinary values of the error interface, returned as the last result. fmt.Errorf with %w wraps an error and adds context; errors.Is looks through the wrapping for a known error value.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (24, 8, 'ru',
'Ошибки — обычные значения интерфейса error, которые возвращаются последним результатом. fmt.Errorf с %w оборачивает ошибку и добавляет контекст; errors.Is ищет известную ошибку внутри обёрток.');

-- 31 Goroutines
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (31, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> (</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #A31515">"sync"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">var</span> wg sync.WaitGroup</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    results := make([]<span style="color: #0000FF">int</span>, 3)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">for</span> i := 0; i &lt; 3; i++ {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        wg.Add(1)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #008000">// each goroutine gets its own copy of i as n</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">go</span> <span style="color: #0000FF">func</span>(n <span style="color: #0000FF">int</span>) {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">            <span style="color: #0000FF">defer</span> wg.Done()</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">            results[n] = n * n</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        }(i)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    wg.Wait() <span style="color: #008000">// blocks until every Done</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(results)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
'https://example.com/go/discuss/goroutines', NULL, NULL, NULL,
'<table border=1><tr><td><pre style="margin: 0">[0 1 4]</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (31, 8, 'en',
'The go statement runs a function call in a new goroutine, a lightweight thread managed by the Go runtime. A sync.WaitGroup waits until all started goroutines have called Done.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (31, 8, 'ru',
'Оператор go запускает вызов функции в новой горутине — лёгком потоке, которым управляет среда выполнения Go. sync.WaitGroup ждёт, пока все запущенные горутины вызовут Done.');

-- 321 Channel basics
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (321, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> produce(n <span style="color: #0000FF">int</span>, out <span style="color: #0000FF">chan</span>&lt;- <span style="color: #0000FF">int</span>) {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">for</span> i := 1; i &lt;= n; i++ {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        out &lt;- i</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    close(out)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    ch := make(<span style="color: #0000FF">chan</span> <span style="color: #0000FF">int</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">go</span> produce(3, ch)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">for</span> v := <span style="color: #0000FF">range</span> ch {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        fmt.Println(<span style="color: #A31515">"got"</span>, v)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    buf := make(<span style="color: #0000FF">chan</span> <span style="color: #0000FF">string</span>, 2)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    buf &lt;- <span style="color: #A31515">"first"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    buf &lt;- <span style="color: #A31515">"second"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fmt.Println(&lt;-buf, &lt;-buf)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
NULL, NULL, NULL, 'https://example.com/go/play/channels',
'<table border=1><tr><td><pre style="margin: 0">got 1
got 2
got 3
first second</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (321, 8, 'en',
'A channel passes values between goroutines. A send on an unbuffered channel waits for a receiver; a buffered channel accepts values until its buffer is full. range reads from a channel until it is closed.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (321, 8, 'ru',
'Канал передаёт значения между горутинами. Отправка в небуферизованный канал ждёт получателя; буферизованный канал принимает значения, пока буфер не заполнен. range читает из канала, пока его не закроют.');

-- 322 Select
INSERT INTO example (id_topic, id_lang, example, url, img_url, img_title, start_url, result) VALUES (322, 8,
'<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">package</span> main</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">import</span> (</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #A31515">"fmt"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #A31515">"time"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">&nbsp;</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">func</span> main() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    fast := make(<span style="color: #0000FF">chan</span> <span style="color: #0000FF">string</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    slow := make(<span style="color: #0000FF">chan</span> <span style="color: #0000FF">string</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">go</span> <span style="color: #0000FF">func</span>() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        time.Sleep(10 * time.Millisecond)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        fast &lt;- <span style="color: #A31515">"fast"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }()</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">go</span> <span style="color: #0000FF">func</span>() {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        time.Sleep(50 * time.Millisecond)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        slow &lt;- <span style="color: #A31515">"slow"</span></p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }()</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    <span style="color: #0000FF">for</span> i := 0; i &lt; 2; i++ {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">select</span> {</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">case</span> msg := &lt;-fast:</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">            fmt.Println(msg)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">case</span> msg := &lt;-slow:</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">            fmt.Println(msg)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        <span style="color: #0000FF">case</span> &lt;-time.After(time.Second):</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">            fmt.Println(<span style="color: #A31515">"timeout"</span>)</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">        }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">    }</p>
<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName">}</p>',
'https://example.com/go/discuss/select', NULL, NULL, NULL,
'<table border=1><tr><td><pre style="margin: 0">fast
slow</pre></td></tr></table>');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (322, 8, 'en',
'select waits on several channel operations at once and runs the case that is ready first. time.After gives a channel that receives a value after a delay, which is the usual way to add a timeout.');
INSERT INTO description (id_topic, id_lang, local, description) VALUES (322, 8, 'ru',
'Оператор select ждёт сразу нескольких операций с каналами и выполняет ту ветку, которая готова первой. time.After возвращает канал, получающий значение через заданное время; так обычно задают тайм-аут.');
