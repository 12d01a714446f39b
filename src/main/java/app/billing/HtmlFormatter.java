/*
 * Builds the HTML page for one example. buildHtml merges the example body, description, console
 * output, image and a discussion or playground link. It applies the selected font, the newline
 * preference and the theme, then wraps the result in html and body tags. formatNumbers rewrites
 * numbers and table cells, and stripTags turns the body into plain text whose words are italicized
 * inside the console output. The method reads DatabaseManager and UserPrefs state, may start a
 * DownloadTask for an image not yet on disk, and in dark theme caches a color map on the current
 * ExampleDatabase.
 */
package app.billing;

import android.database.Cursor;
import android.graphics.Color;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import app.data.DatabaseManager;
import app.data.DatabaseManager.DataSource;
import app.data.ExampleDatabase;
import app.model.DataUpdateTask;
import app.model.FontFamily;
import app.dbupdate.DownloadTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;
import util.FileNameUtils;
import util.TextDecoder;

public class HtmlFormatter {

    public static String buildHtml(String outputHtmlStr, String descriptionHtml,
                                   String url, String imgUrl,
                                   String imgCaption, String playStr, String consoleStr
    ) {
        // outputHtmlStr and descriptionHtml must not be null; both are dereferenced without a
        // check.
        outputHtmlStr = outputHtmlStr.trim();
        boolean canUpdateData = false;
        DatabaseManager.prepareDatabases();
        List<DataSource> bases = DatabaseManager.getActiveSources();
        for (DataSource base : bases) {
            if (base.database.topicId > 0) {
                canUpdateData = true;
                break;
            }
        }
        // The placeholder appears only when the body is empty and some active source has topicId
        // above 0. It contains #fontSize and #fontName, so it must exist before the replacements
        // below fill them in.
        if (canUpdateData && outputHtmlStr.equals("")) {
            outputHtmlStr = "<p style=\"margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName\"><span style=\"color=#000000\">" + AppState.getResourceString(R.string.no_example) + "</span><span> </span></p>";
        }
        boolean darkTheme = UserPrefs.isDarkTheme();
        String backspace = Character.toString('\b');
        FontFamily font = UserPrefs.getSelectedFont();
        String typefaceName = font.name;
        String result =
                "<html>";
        if (UserPrefs.getSelectedFont().embedded) {
            result =
                    "<html>" + "<html>\n" +
                            "<head>\n" +
                            "<style type=\"text/css\">\n" +
                            "@font-face {\n" +
                            "    font-family: 'MyFont';\n" +
                            "    src: url(" + "'fonts/" + font.getFileName() + "'" + ")\n" +
                            "}\n" +
                            "body {\n" +
                            "    font-family: 'MyFont';\n" +
                            "    font-size: medium;\n" +
                            "    text-align: justify;\n" +
                            "}\n" +
                            "</style>\n" +
                            "</head>\n";
            typefaceName = "'MyFont'";
        }
        // A backspace marks span tags: "<\b" becomes "<span" and "</\b>" becomes "</span>", and
        // only after that does a lone backspace become a space. Line breaks next to <br/> and
        // before </p> are removed before all other breaks.
        outputHtmlStr = outputHtmlStr
                .replace("#fontSize", "12")
                .replace("#fontName", typefaceName)
                .replace("<" + backspace, "<span")
                .replace("</" + backspace + ">", "</span>")
                .replace(backspace, " ")
                .replace("<br/>\r\n", "<br/>")
                .replace("\r\n<br/>", "<br/>")
                .replace("\r\n</p>", "</p>")
                .replace("\n", "")
                .replace("\r", "");

        String pTag = "&nbsp;&nbsp;&nbsp;&nbsp;";
        String tag = "    ";
        // With "newLineKey" off, its default, every paragraph opening gains line-height 1.3 and
        // white-space: pre; with it on, each run of four spaces becomes four &nbsp;.
        if (!UserPrefs.getPrefs().getBoolean("newLineKey", false)) {
            tag = "<p style=\"margin: 0;";
            pTag = "<p style=\"margin: 0; line-height: 1.3; white-space: pre;";
        }
        outputHtmlStr = outputHtmlStr.replace(tag, pTag);
        String spanString = "<span style=\"color: #000000;font-size: 9pt;" +
                "font-family: " + typefaceName + "\">";
        // The mask drops the alpha byte, so 0xFF3F51B5 becomes "color: #3f51b5; ".
        String colorString = "color: #" + Integer.toHexString(ContextCompat.getColor(AppState.appContext, R.color.colorPrimary) & 0x00ffffff) + "; ";
        String encodedUrl = url;

        // When the body is non-empty and url is null or at most 5 chars, the url falls back to the
        // current entry's task whose id equals AppState.topicId; if several match, the last one
        // wins.
        if (outputHtmlStr.length() > 0 && (url == null || url.length() <= 5)) {
            List<DataUpdateTask> dataUpdateTasks = DatabaseManager.getCurrentEntry().getLanguages();
            for (DataUpdateTask task : dataUpdateTasks) {
                if (task.id == AppState.topicId)
                    encodedUrl = task.url;
            }
        }
        char zabluchennoe_kakdya;
        // A play string takes precedence and clears the discussion link. The playground link is
        // shown when the app is not old enough, "playTryKey" (default 10) is above 0, or any
        // purchase exists; otherwise a link to AppState.siteUrl offers the full version.
        if (playStr != null && playStr.length() > 5) {
            if ((!UserPrefs.isAppOldEnough() || UserPrefs.getPrefs().getInt("playTryKey", 10) > 0) || AppState.getKeys().isAnyPurchased())
                zabluchennoe_kakdya = 1;
            else
                zabluchennoe_kakdya = 0;
            if (zabluchennoe_kakdya == 0) {
                String fullVersion = AppState.getResourceString(R.string.full_version_title);
                playStr = "<br/>"
                        + spanString
                        + "To run code on the Playground, pay the </span>[<a style=\""
                        + colorString
                        + "font-size: " + 9 + "pt;font-family: " + typefaceName + "\" href=\""
                        + AppState.siteUrl
                        + "\">" + fullVersion + "</a>]";
            } else {
                playStr = TextDecoder.decode(playStr);
                playStr = "<br/>"
                        + spanString
                        + "Try it in </span><a style=\""
                        + colorString
                        + "font-size: " + 9 + "pt;font-family: " + typefaceName + "\" href=\""
                        + playStr + "\">Playground</a>";
            }

            encodedUrl = "";
        } else if (encodedUrl != null && encodedUrl.length() > 5) {
            encodedUrl = TextDecoder.decode(encodedUrl);
            encodedUrl = "<br/>" + spanString
                    + "You can discuss the example on </span><a style=\""
                    + colorString + "font-size: " + 9
                    + "pt;font-family: " + typefaceName + "\" href=\""
                    + encodedUrl + "\">this page</a>";
            playStr = "";
        } else {
            playStr = "";
            encodedUrl = "";
        }
        if (consoleStr != null && consoleStr.length() > 5) {
            consoleStr = TextDecoder.decode(consoleStr);
            consoleStr = formatNumbers(consoleStr);
            // Only words of two or more chars that match [\d\w]+ are kept, so each can go into the
            // replaceAll pattern without escaping, and duplicates are skipped.
            Pattern wordPattern = Pattern.compile("[\\d\\w]+");
            String[] outputWords = stripTags(outputHtmlStr)
                    .split(" |\r\n|\\.");
            ArrayList<String> contextNamesSet = new ArrayList<String>();
            for (String word : outputWords)
                if (word.length() > 1 && !contextNamesSet.contains(word)
                        && wordPattern.matcher(word).matches())
                    contextNamesSet.add(word);
            for (String context : contextNamesSet) {
                // Whole words only, and none inside a tag.
                consoleStr = consoleStr.replaceAll("\\b" + context + "\\b(?![^<]*>)", "<i>$0</i>");
            }
            // A table is kept as it is; any other output goes into a bordered Aliceblue box, which
            // the dark theme recolors below.
            if (consoleStr.startsWith("<table"))
                consoleStr = "<br/>" + consoleStr;
            else
                consoleStr = "<br/><p style=\"border:1px; border-style:solid; border-" + colorString
                        + " background-color: Aliceblue; padding: 5px; color: #000000\">"
                        + consoleStr + "</p>";
        } else
            consoleStr = "";
        String imgTag;
        if (imgUrl != null && imgUrl.length() > 5) {
            imgUrl = TextDecoder.decode(imgUrl);
            // The name from FileNameUtils.getFileName is used as the local path. An existing file
            // is embedded as a base64 data URI; otherwise the remote URL stays as src and a
            // download of url+"?dl=1" starts, so a later render can embed the file.
            imgTag = FileNameUtils.getFileName(imgUrl);
            String imgSrc = imgUrl;
            File imgFile = new File(imgTag);
            if (imgFile.exists()) {
                try {
                    imgFile = new File(imgTag);
                    int size = (int) imgFile.length();
                    byte[] bytes = new byte[size];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(
                                new FileInputStream(imgFile));
                        int read = buf.read(bytes, 0, bytes.length);
                        buf.close();
                        // A short read is only logged, and the bytes not read stay zero.
                        if (read != size)
                            System.out.println("getFileBytes: read problem");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imgSrc = "data:image/jpg;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
                } catch (Exception e) {
                }
            } else {
                String dUrl = imgUrl + "?dl=1";
                String fName = FileNameUtils.getFileName(dUrl);
                DownloadTask downloadTask = new DownloadTask(false, false);
                downloadTask
                        .execute(dUrl, fName);
            }
            imgTag = "<a href=\"" + imgUrl + "\"><img style=\"max-width: 100%;\" src=\"" + imgSrc + "\" alt=\"image\"></a>";
            if (imgCaption != null && imgCaption.length() > 5) {
                imgCaption = TextDecoder.decode(imgCaption);
                imgTag = imgTag + "<br/>" + spanString + imgCaption + "</span>";
            }
            imgTag = imgTag + "<br/><br/>";
        } else
            imgTag = "";

        // The description gets a leading <br/> unless it is empty or already starts with one.
        // Sections appear in the order image, body, description, console, discussion link, play
        // link.
        String fullStr = imgTag + outputHtmlStr + formatNumbers(descriptionHtml.length() > 0 && !descriptionHtml.startsWith("<br/>")
                ? "<br/>" + descriptionHtml : descriptionHtml) + consoleStr + encodedUrl
                + playStr;
        // Dark theme swaps the Aliceblue background and the plain table tag, then replaces each
        // light color code from the color table with its dark counterpart.
        if (darkTheme) {
            String replacement = fullStr
                    .replace(
                            "Aliceblue",
                            "#" + "151617").replace(
                            "<table border=1>",
                            "<table style=\"color: #000000; border-collapse: collapse\" border=1  bordercolor=\"black\">"
                    );
            ExampleDatabase instance = DatabaseManager.getCurrentEntry();
            // The color table is read once per ExampleDatabase and cached in darkColors; later
            // calls reuse the map.
            if (instance.darkColors == null) {
                HashMap<String, String> colorMap = new HashMap<String, String>();
                Cursor cursor = instance
                        .getDatabase()
                        .rawQuery(
                                "select " +
                                        "    red, green, blue, red_dark, green_dark, blue_dark from color ",
                                null
                        );
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int red = cursor.getInt(0);
                    int green = cursor.getInt(1);
                    int blue = cursor.getInt(2);
                    int red_dark = cursor.getInt(3);
                    int green_dark = cursor.getInt(4);
                    int blue_dark = cursor.getInt(5);
                    // Alpha 0 keeps only the RGB bits, so argb(0, 255, 0, 0) is 0xFF0000; Math.abs
                    // leaves such non-negative values unchanged.
                    int color = Color.argb(0, red, green, blue);
                    int colorDark = Color.argb(0, red_dark, green_dark, blue_dark);
                    colorMap.put(instance.toHexCode(Math.abs(color)),
                            instance.toHexCode(Math.abs(colorDark)));
                    cursor.moveToNext();
                }
                cursor.close();
                instance.darkColors = colorMap;
            }
            // Each key and value is prefixed with "#" and replaced at every occurrence in the
            // page.
            for (Map.Entry colorEntry : instance.darkColors
                    .entrySet())
                replacement = replacement.replace(
                        "#" + colorEntry.getKey(),
                        "#" + colorEntry.getValue());

            result += "<body"
                    + " style=\"background-color:" +
                    "#" + "292B36" + ";\""
                    + ">";
            fullStr = replacement;
        } else {
            // In light theme the plain table tag gets a 12pt font and collapsed borders.
            fullStr = fullStr.replace("<table border=1>", "<table style=\"font-size: 12pt; border-collapse: collapse\" border=1>");
            result += "<body>";
        }
        return result + fullStr + "</body></html>";
    }

    /**
     * Applies five passes in order. It cuts d.dd+ to two decimals unless preceded by ".d" (3.14159
     * → 3.14) and right-aligns td cells that start with a number. It groups digits in threes
     * (1234567 → 1,234,567 with ','), pads every td, and finally removes the separator from 1 or 2
     * plus three digits between non-digits (" 1,999 " → " 1999 ").
     */
    public static String formatNumbers(String str) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        char groupingSeparator = symbols.getGroupingSeparator();
        String separatorPattern = "(\\D)(1|2)(" + groupingSeparator + ")(\\d{3})([^\\d" + groupingSeparator + "])";
        return str.replaceAll("(?<!\\.\\d)(\\d\\.\\d{2})(\\d+)", "$1")
                .replaceAll("(<td)(>[\\d .-]+)", "$1 align=\"right\"$2")
                .replaceAll("(\\d{1,3}|\\G\\d{3})(?=(?:\\d{3})+(?![\\d-]))", "$1" + groupingSeparator)
                .replaceAll("<td", "<td style=\"padding: 1 4 1 4\"")
                .replaceAll(separatorPattern, "$1$2$4$5");
    }

    /**
     * Drops everything from each '<' through the next '>' inclusive, then decodes &nbsp;, &lt; and
     * &gt; and turns backspaces into spaces; "<p>a &lt;b</p>" gives "a <b". Decoding runs after
     * stripping, so decoded '<' is kept.
     */
    public static String stripTags(String html) {
        StringBuilder output = new StringBuilder();
        boolean insideTag = false;
        for (char c : html.toCharArray()) {
            if (c == '<') {
                insideTag = true;
            }
            if (!insideTag)
                output.append(c);
            if (c == '>') {
                insideTag = false;
            }
        }
        String outStr = output.toString().replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">");
        return outStr.replace(Character.toString('\b'), " ").trim();
    }
}
