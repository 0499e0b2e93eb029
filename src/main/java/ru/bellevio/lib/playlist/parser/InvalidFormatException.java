package ru.bellevio.lib.playlist.parser;

import java.io.IOException;

/**
 * The file read is not a playlist.
 */
public class InvalidFormatException extends IOException {

    public InvalidFormatException(final String message) {
        super(message);
    }
}
