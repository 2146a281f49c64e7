/*
 * Runs identifyCode end to end after a REMOTE start and checks each kind of outcome: decoding,
 * opening a URL given as is or built from an expression, EMVCo codes, rule priority, rules
 * answered by the remote identify call, failures, and the headers, query and proxy used on remote
 * calls. The server, settings, identify file and helpers are inherited from SdkTestSupport.
 */
package sdk.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import sdk.code.model.result.CodeIdentificationResult;
import sdk.code.service.CodeIdentificationService;
import sdk.code.support.LoopbackRecorder;
import sdk.code.support.SdkTestSupport;
import sdk.code.utils.EMVCoUtilsTest;

/**
 * Identifying codes against the stand-in server's rules.
 */
public class IdentifyCodeTest extends SdkTestSupport {

    @Test
    public void decodesWithTheRulesDecodeConfig() {
        start("REMOTE");
        CodeIdentificationResult result = identify("DEC:hello-world");

        assertTrue(result.isSupported());
        assertEquals("S", result.getResult().getResultStatus());
        assertEquals("DECODE", result.getPostCodeMatchActionType());
        assertEquals("DEC:hello-world", result.getCodeValue());
        // The decode config is the matching rule's match result as JSON; only its decoder key is
        // left here.
        assertEquals("{\"decoder\":\"PLAIN\"}", result.getAcDecodeConfig());
    }

    @Test
    public void opensTheCodeAsUrlWithTheDefaultUserAgent() {
        start("REMOTE");
        // A rule that opens the code itself puts the code into redirectUrl unchanged and gives the
        // default user agent.
        CodeIdentificationResult result = identify("https://shop.example.com/item/42");

        assertEquals("OPEN_URL", result.getPostCodeMatchActionType());
        assertEquals("https://shop.example.com/item/42", result.getRedirectUrl());
        assertEquals("AlipayConnect", result.getUserAgent());
    }

    @Test
    public void buildsTheUrlFromTheExpressionAndParams() {
        start("REMOTE");
        // From PAYSG0012 34&5 the rule's expression takes shop 0012 and country SG, and the whole
        // code goes into code percent-encoded, the space as %20 and & as %26, so the query stays
        // intact.
        CodeIdentificationResult result = identify("PAYSG0012 34&5");

        assertEquals("https://pay.example.com/checkout?issuer=TEST_WALLET&shop=0012&country=SG"
                + "&code=PAYSG0012%2034%265", result.getRedirectUrl());
        assertEquals("ExamplePay/1.0", result.getUserAgent());
    }

    @Test
    public void identifiesEmvcoCodesAndRejectsABadCrc() {
        start("REMOTE");
        // The second URL is built from the merchant id and reference that PAY_CODE carries.
        assertEquals("https://emv.example.com/m/8800", identify(EMVCoUtilsTest.URL_CODE).getRedirectUrl());
        assertEquals("https://emvpay.example.com/pay?mid=MID12345&ref=REF777",
                identify(EMVCoUtilsTest.PAY_CODE).getRedirectUrl());

        // The same code with those four characters altered must no longer match any rule.
        String badCrc = EMVCoUtilsTest.URL_CODE.replace("0E3F", "0E40");
        assertFalse(identify(badCrc).isSupported());
    }

    @Test
    public void lowestPriorityNumberWins() {
        start("REMOTE");
        // The expected results fix which rule wins: PRIO-42 must end as OPEN_URL on the priority
        // URL, PRIO:42 as DECODE.
        CodeIdentificationResult result = identify("PRIO-42");

        assertEquals("OPEN_URL", result.getPostCodeMatchActionType());
        assertEquals("https://priority.example.com/PRIO-42", result.getRedirectUrl());
        assertEquals("DECODE", identify("PRIO:42").getPostCodeMatchActionType());
    }

    @Test
    public void asksTheRemoteServerForUntrustedRules() throws IOException {
        start("REMOTE");
        // The URL and user agent are those of the remote identify answer, which the shadow test
        // below sees as a GET with clientId, codeValue and jarVersion.
        CodeIdentificationResult result = identify("REMOTE-OK-1");

        assertTrue(result.isSupported());
        assertEquals("OPEN_URL", result.getPostCodeMatchActionType());
        assertEquals("https://remote.example.com/open?code=REMOTE-OK-1", result.getRedirectUrl());
        assertEquals("RemoteAgent/2.0", result.getUserAgent());
        assertFalse(identify("REMOTE-NO-1").isSupported());

        // the next code on the same rule, opened by the server without a URL, keeps the rule's own
        Files.write(identifyFile.toPath(), read(identifyFile).replaceFirst("\\[",
                "[{\"codePrefix\": \"REMOTE-PLAIN\", \"postCodeMatchActionType\": \"OPEN_URL\"},")
                .getBytes(StandardCharsets.UTF_8));
        // The rewrite puts an entry for the REMOTE-PLAIN prefix first in the identify file's list,
        // with OPEN_URL and no URL or agent, so the result falls back to the code itself and the
        // default agent, as a plain URL code does.
        CodeIdentificationResult plain = identify("REMOTE-PLAIN-2");
        assertEquals("REMOTE-PLAIN-2", plain.getRedirectUrl());
        assertEquals("AlipayConnect", plain.getUserAgent());
    }

    @Test
    public void failedRemoteCallGivesUnsupported() {
        start("REMOTE");
        // With the identify file deleted, and then with the server stopped, a remote-only code
        // comes back unsupported instead of raising an error.
        assertTrue(identifyFile.delete());
        assertFalse(identify("REMOTE-OK-1").isSupported());
        server.stop();
        assertFalse(identify("REMOTE-OK-2").isSupported());
    }

    @Test
    public void unknownCodeIsUnsupportedAndBlankCodeFails() {
        start("REMOTE");
        CodeIdentificationResult unknown = identify("UNKNOWN-123");
        assertFalse(unknown.isSupported());
        assertEquals("UNKNOWN-123", unknown.getCodeValue());
        // Not matching is not a failure: the status stays S and the code is echoed back.
        assertEquals("S", unknown.getResult().getResultStatus());

        // A blank code and a null request both fail the parameter check; with no request there is
        // no code value to echo.
        assertEquals("PARAM_ILLEGAL", identify(" ").getResult().getResultCode());
        CodeIdentificationResult missing = context.getBean(CodeIdentificationService.class).identifyCode(null);
        assertEquals("F", missing.getResult().getResultStatus());
        assertEquals("PARAM_ILLEGAL", missing.getResult().getResultCode());
        assertNull(missing.getCodeValue());
    }

    @Test
    public void shadowModeHeadersAndProxyOnBothRemoteCalls() throws IOException {
        // The proxy forwards each request to the test server, while the configured URLs name
        // .invalid hosts that do not resolve, so both calls work only if they go through the
        // proxy.
        LoopbackRecorder proxy = new LoopbackRecorder(request -> LoopbackRecorder.relay(request, server.getPort()));
        try {
            settings.setProperty("mode", "SHADOW");
            settings.setProperty("proxyHost", "127.0.0.1");
            settings.setProperty("proxyPort", String.valueOf(proxy.getPort()));
            settings.setProperty("proxyScheme", "http");
            settings.setProperty("pullRouteConfigUrl", "http://rules.invalid/route/config");
            settings.setProperty("remoteIdentifyUrl", "http://identify.invalid/code/identify");
            start("REMOTE");

            assertEquals("RemoteAgent/2.0", identify("REMOTE-OK-1").getUserAgent());

            // The rules pull comes first, during start; the remote identify call is the one GET.
            LoopbackRecorder.Request pull = proxy.requests.get(0);
            LoopbackRecorder.Request remote = proxy.requests.stream()
                    .filter(request -> "GET".equals(request.method)).findFirst().get();
            assertEquals("POST http://rules.invalid/route/config", pull.method + " " + pull.uri);
            assertEquals("TEST_WALLET", pull.headers.getFirst("client-id"));
            assertTrue(pull.headers.getFirst("signature").contains("signature="));
            // The offset matches what DateUtils.getGMT8ISODateTimeStr writes.
            assertTrue(pull.headers.getFirst("request-time").endsWith("+08:00"));
            assertEquals("{\"jarVersion\":\"1.2.1.20240506\"}", pull.body);
            assertEquals("GET http://identify.invalid/code/identify"
                    + "?clientId=TEST_WALLET&codeValue=REMOTE-OK-1&jarVersion=1.2.1.20240506",
                    remote.method + " " + remote.uri);
            for (LoopbackRecorder.Request request : new LoopbackRecorder.Request[] {pull, remote}) {
                // Shadow mode adds the same two header values to both calls.
                assertEquals("0A", request.headers.getFirst("markuid"));
                assertEquals("4", request.headers.getFirst("loadmode"));
            }
        } finally {
            proxy.stop();
        }
    }
}
