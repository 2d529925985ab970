/*
 * Returns the first slash-free run that ends in a dot, with every dot removed, so
 * "music/my.song.mp3" gives "mysong"; with no dot the result is null.
 */
package com.cyleto.family.song.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileNames
{
    private static final Pattern NAME_PATTERN = Pattern.compile("[^/]+\\.");

    public static String fileBaseName(String path)
    {
        String result = null;
        Matcher matcher = NAME_PATTERN.matcher(path);
        if(matcher.find())
        {
            result = matcher.group().replace(".", "");
        }

        return result;
    }
}
