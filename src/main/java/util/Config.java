package util;

/**
 * Settings of the preferences data store whose file location is being resolved; the store is
 * always the shared-preferences one, so none are read yet.
 */
public final class Config {
}
