/*
 * Tests how the SDK starts at each route config level and keeps its rules. REMOTE loads from the
 * server and saves the rules with a backup of the earlier file, STORAGE loads the saved file,
 * PRESET loads a preset file and reaches the server later, and a bad setting stops the start.
 * Scheduled pulls replace the rules only on a new version, and their threads end with the context.
 */
package sdk.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import sdk.code.service.handler.PresetConfigInitHandler;
import sdk.code.service.manager.CodeMatcherManager;
import sdk.code.support.LoopbackRecorder;
import sdk.code.support.SdkTestSupport;

/**
 * Starting from the server, stored or preset rules, refusing a bad configuration, and
 * keeping the rules current.
 */
public class StartAndKeepRulesTest extends SdkTestSupport {

    @Test
    public void startsFromServerAndSavesRulesKeepingABackup() throws IOException {
        saveDir.mkdirs();
        // A file saved before the start must survive as the one backup with a 14-digit suffix once
        // the new rules are written.
        Files.write(savedRules().toPath(), "earlier rules".getBytes(StandardCharsets.UTF_8));

        start("REMOTE");

        assertTrue(identify("DEC:hello").isSupported());
        String version = context.getBean(CodeMatcherManager.class).getLatestVersion();
        // The saved file records the same version that the manager now holds.
        assertEquals(version, JSON.parseObject(read(savedRules())).getString("version"));
        File[] backups = saveDir.listFiles((dir, name) -> name.matches("route_rule_config\\.json\\.\\d{14}"));
        assertEquals(1, backups.length);
        assertEquals("earlier rules", read(backups[0]));
    }

    @Test
    public void startsFromStoredRulesWhenServerCannotBeReached() {
        start("REMOTE");
        // The first start saves the rules; with the context closed and the server stopped, the
        // STORAGE start has only that saved file.
        context.close();
        server.stop();

        start("STORAGE");

        assertEquals("DECODE", identify("DEC:hello").getPostCodeMatchActionType());
    }

    @Test
    public void startsFromPresetRulesAndTriesServerOnFirstIdentification() throws Exception {
        File rules = new File(rulesFile.getPath() + ".away");
        // Without its rules file the server's answer fails, so the PRESET start keeps the preset
        // version even after the pause.
        assertTrue(rulesFile.renameTo(rules));

        start("PRESET");
        Thread.sleep(500);
        assertEquals("preset-1", context.getBean(CodeMatcherManager.class).getLatestVersion());
        assertTrue(rules.renameTo(rulesFile));

        // With the file back, the first identification reaches the server and its rules get saved.
        assertEquals("DECODE", identify("DEC:hello").getPostCodeMatchActionType());
        assertTrue(savedRules().exists());
    }

    @Test
    public void presetRulesComeFromThePresetFilePathResource() throws Exception {
        assertTrue(rulesFile.delete());
        // With the rules file gone, the rules must come from the resource at presetFilePath, which
        // supports PRESET:1 but not a plain URL.
        settings.setProperty("presetFilePath", "preset/test_preset.json");

        start("PRESET");

        assertEquals("test-preset-1", context.getBean(CodeMatcherManager.class).getLatestVersion());
        assertTrue(identify("PRESET:1").isSupported());
        assertFalse(identify("https://news.example.org/").isSupported());
    }

    @Test
    public void rulesLoadedForAnotherClientLeaveThisClientsRules() {
        start("REMOTE");
        CodeMatcherManager manager = context.getBean(CodeMatcherManager.class);
        // Rules are kept per client id, so loading the one preset matcher for OTHER_WALLET leaves
        // the rules of TEST_WALLET in use.
        manager.updateMatcherList("OTHER_WALLET", context.getBean(PresetConfigInitHandler.class).readPspPresetCodeRule());

        assertEquals("DECODE", identify("DEC:hello").getPostCodeMatchActionType());
        assertEquals(1, manager.getMatcherList("OTHER_WALLET").size());
    }

    @Test
    public void refusesABadConfiguration() {
        settings.setProperty("clientId", "");
        assertStartRefused("REMOTE", "code issuers is empty");
        settings.setProperty("clientId", "TEST_WALLET");
        // setProperty returns the old value, put back below so that the LOCAL case fails only on
        // its level.
        String pullRouteConfigUrl = (String) settings.setProperty("pullRouteConfigUrl", " ");
        assertStartRefused("REMOTE", "Pull route config url is blank");
        settings.setProperty("pullRouteConfigUrl", pullRouteConfigUrl);
        assertStartRefused("LOCAL", "route config level is invalid");
        assertTrue(rulesFile.delete());
        settings.setProperty("presetFilePath", "preset/missing.json");
        // With the rules file deleted and the preset path naming a missing resource, PRESET has no
        // source at all.
        assertStartRefused("PRESET", "route config init failed,routeConfigLevel is PRESET");
    }

    @Test
    public void failedServerAnswerRefusesARemoteStart() {
        assertTrue(rulesFile.delete());
        // A failed server answer refuses a REMOTE start rather than falling back.
        assertStartRefused("REMOTE", "INIT_CONFIG_IS_INVALID");
    }

    @Test
    public void schedulerReplacesRulesOnANewVersionAndStopsWithTheContext() throws Exception {
        start("REMOTE");
        // The pause lets the scheduler run; with the version unchanged nothing is backed up, so
        // only the saved file is there.
        Thread.sleep(1500);
        String firstVersion = context.getBean(CodeMatcherManager.class).getLatestVersion();
        assertEquals("an unchanged version changes nothing", 1, saveDir.list().length);
        assertFalse(identify("NEW:1").isSupported());

        // This renames the DEC: prefix to NEW: in the server's rules; the loop waits up to 90
        // seconds for a pull to save the new version.
        String rules = read(rulesFile).replace("\"prefix\": \"DEC:\"", "\"prefix\": \"NEW:\"");
        Files.write(rulesFile.toPath(), rules.getBytes(StandardCharsets.UTF_8));
        long deadline = System.currentTimeMillis() + 90_000;
        while (firstVersion.equals(JSON.parseObject(read(savedRules())).getString("version"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(1000);
        }

        assertTrue(identify("NEW:1").isSupported());
        assertFalse(identify("DEC:1").isSupported());
        // The replacement writes the new rules and backs up the old ones, so the folder holds two
        // files.
        assertEquals(2, saveDir.list().length);
        context.close();
        Thread.sleep(500);
        // No thread named with the scheduler's ac-route-sdk-schedule- prefix may outlive the
        // closed context.
        assertFalse(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("ac-route-sdk-schedule-")));
    }

    @Test
    public void repeatedVersionKeepsTheLoadedRules() throws Exception {
        String rules = read(rulesFile);
        String repeated = rules.replace("\"prefix\": \"DEC:\"", "\"prefix\": \"NEW:\"");
        AtomicInteger calls = new AtomicInteger();
        // The recorder answers version v1 every time, but with NEW: rules from the second answer
        // on, so a swap would show as NEW:1 being supported.
        LoopbackRecorder recorder = new LoopbackRecorder(request -> "{\"result\":{\"resultStatus\":\"S\"},"
                + "\"version\":\"v1\",\"codeRules\":" + (calls.getAndIncrement() > 0 ? repeated : rules) + "}");
        try {
            settings.setProperty("pullRouteConfigUrl", "http://127.0.0.1:" + recorder.getPort() + "/route/config");
            start("REMOTE");
            long deadline = System.currentTimeMillis() + 10_000;
            // Wait for the second pull, then a little longer so that it could be applied.
            while (recorder.requests.size() < 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            Thread.sleep(500);

            assertEquals(2, recorder.requests.size());
            assertTrue(identify("DEC:1").isSupported());
            assertFalse(identify("NEW:1").isSupported());
        } finally {
            recorder.stop();
        }
    }

    /**
     * fail throws an AssertionError, which is no RuntimeException, so a start that succeeds
     * escapes the catch; otherwise the deepest cause's message must contain the reason.
     */
    private void assertStartRefused(String level, String reason) {
        try {
            start(level);
            fail("started at " + level);
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertTrue(cause.getMessage(), cause.getMessage().contains(reason));
        }
    }
}
