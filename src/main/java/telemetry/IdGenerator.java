package telemetry;

import java.security.SecureRandom;

/**
 * The result has at most 16 decimal digits, up to 9007199254740991.
 */
public abstract class IdGenerator {
    public static final SecureRandom random = new SecureRandom();

    // Keeps the low 53 bits, so the id is never negative.
    public static String generateId() {
        return String.valueOf(IdGenerator.random.nextLong() & 0x1FFFFFFFFFFFFFL);
    }
}
