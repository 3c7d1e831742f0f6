package core;

/**
 * The application's component, created once in DevApplication.onCreate.
 */
public class AppComponent {
}
