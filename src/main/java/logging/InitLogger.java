package logging;

/** The type of the logger argument of {@code app.init.InitParams}; it holds nothing of its own. */
public class InitLogger {
}
