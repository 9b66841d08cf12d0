package melvirex.Core;

/**
 * Puntos de logging: los mensajes se descartan y las excepciones imprimen su traza.
 */
public class ResultCallback {

    /**
     * Both arguments are discarded, so nothing passed here is kept.
     */
    public static void log(Class cls, String string) {
    }

    /**
     * A null exception is ignored.
     */
    public static void logException(Exception ex) {
        if(ex != null) {
            ex.printStackTrace();
        }
    }
}
