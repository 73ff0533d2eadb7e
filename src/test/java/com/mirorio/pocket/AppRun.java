package com.mirorio.pocket;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SpotServer;

/**
 * The README's start command (mvn -B test -Dtest=AppRun): starts the spot API stand-in seeded from
 * stubs/spots.json, launches MainActivity under Robolectric pointed at it, taps 50 DX and prints
 * what the main screen lists. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        SpotServer server = Api.start();
        for (String line : Files.readAllLines(Paths.get("stubs/spots.json"), StandardCharsets.UTF_8))
            Api.post(line);
        MainActivity activity = Api.launch();
        Api.tapAndLoad(activity, R.id.textView50);
        System.out.println("== " + activity.toolbar.getTitle());
        for (String row : Api.rows(activity)) System.out.println(row.replace('\n', ' '));
        server.stop();
    }
}
