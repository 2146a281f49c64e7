package sdk.code.support;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.io.ClassPathResource;

import sdk.code.model.request.CodeIdentificationRequest;
import sdk.code.model.result.CodeIdentificationResult;
import sdk.code.service.CodeIdentificationService;
import stub.server.StandInServer;

/**
 * Starts the SDK as a host does: its Spring XML with test-settings.properties, against the
 * stand-in server on a free loopback port, serving copies of the stand-in's data files.
 */
public abstract class SdkTestSupport {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StandInServer server;

    /**
     * This is a per-test copy that the server rereads on every request, so a test can rewrite it
     * mid-test without restarting anything.
     */
    protected File rulesFile;

    protected File identifyFile;

    protected File saveDir;

    /**
     * Values set here win over test-settings.properties for any key present in both, because start
     * turns on local override.
     */
    protected final Properties settings = new Properties();

    protected ClassPathXmlApplicationContext context;

    @Before
    public void startServer() throws IOException {
        rulesFile = copyData("code_rules.json");
        identifyFile = copyData("identify_entries.json");
        // Port 0 lets the system choose a free port; serverUrl reads the real one back through
        // getPort.
        server = new StandInServer(0, rulesFile, identifyFile);
        // The SDK receives this as saveRouteConfigFilePath, and savedRules looks for
        // route_rule_config.json inside it.
        saveDir = new File(folder.getRoot(), "route");
        settings.setProperty("pullRouteConfigUrl", serverUrl(StandInServer.RULES_PATH));
        settings.setProperty("remoteIdentifyUrl", serverUrl(StandInServer.IDENTIFY_PATH));
        settings.setProperty("saveRouteConfigFilePath", saveDir.getPath());
    }

    @After
    public void stop() {
        // The context is null when a test never called start, and then only the server is stopped.
        if (context != null) {
            context.close();
        }
        server.stop();
    }

    protected String serverUrl(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /**
     * Loads the SDK's context at the given level; the context's start runs the SDK's init.
     */
    protected void start(String initRouteConfigLevel) {
        settings.setProperty("initRouteConfigLevel", initRouteConfigLevel);
        // Passing false defers refresh, so the placeholder configurer can be registered before any
        // bean definition is resolved.
        context = new ClassPathXmlApplicationContext(
                new String[] {"classpath:META-INF/spring/code-identification-sdk.xml"}, false);
        PropertySourcesPlaceholderConfigurer configurer = new PropertySourcesPlaceholderConfigurer();
        configurer.setLocation(new ClassPathResource("test-settings.properties"));
        configurer.setProperties(settings);
        configurer.setLocalOverride(true);
        context.addBeanFactoryPostProcessor(configurer);
        context.refresh();
    }

    /**
     * This needs start first; otherwise context is null and the getBean call throws
     * NullPointerException.
     */
    protected CodeIdentificationResult identify(String code) {
        CodeIdentificationRequest request = new CodeIdentificationRequest();
        request.setCodeValue(code);
        return context.getBean(CodeIdentificationService.class).identifyCode(request);
    }

    protected File savedRules() {
        return new File(saveDir, "route_rule_config.json");
    }

    protected static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The source path is relative to the working directory; Files.copy would fail if the target
     * existed, but the folder is new for each test.
     */
    private File copyData(String name) throws IOException {
        File copy = new File(folder.getRoot(), name);
        Files.copy(Paths.get("stubs", "data", name), copy.toPath());
        return copy;
    }
}
