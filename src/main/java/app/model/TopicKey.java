/*
 * Pairs a language id with a locale as one value for hashing. equals and hashCode read the same
 * two fields, so equal keys always hash alike.
 */
package app.model;

import java.util.Objects;

/** Key of the search cache: language id and locale. */
public class TopicKey {
    public final int langId;
    public final String locale;

    public TopicKey(int langId, String locale) {
        this.langId = langId;
        this.locale = locale;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TopicKey)) return false;
        TopicKey other = (TopicKey) o;
        // Objects.equals lets two null locales compare equal.
        return langId == other.langId && Objects.equals(locale, other.locale);
    }

    @Override
    public int hashCode() {
        return Objects.hash(langId, locale);
    }
}
