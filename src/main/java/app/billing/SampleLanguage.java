/*
 * Build types compared with AppState.getAppType(); Universal switches on per-language behaviour.
 */
package app.billing;

public enum SampleLanguage {
    None, Universal, _1C, Java, CSharp, CPlus, Swift, Python, PHP, JavaScript, Golang, Kotlin, SQL, SqlEN;

    SampleLanguage() {
    }
}
