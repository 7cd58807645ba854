package unnamed;

import java.io.IOException;

/**
 * Thrown when JSON text is malformed or a wanted key is missing.
 */
public final class JsonException extends IOException {

    public JsonException(String message) {
        super(message);
    }
}
