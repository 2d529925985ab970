/*
 * Static logging entry points that the other utilities call for tagged, error, warning and
 * informational messages.
 */
package com.cyleto.family.song.util;

/**
 * Utility class for logging
 */
public class AppLog
{
    public static void logWithTag(Object tagObj, String message)
    {
    }

    public static void logError(String message)
    {
    }

    public static void logWarning(String message)
    {
    }

    public static void logInfo(String message)
    {
    }
}
