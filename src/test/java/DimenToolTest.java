/*
 * Writes a two-entry dimens file into a JUnit temporary folder, runs DimenTool.genDimens into a
 * values-854x480 subfolder with the ratio 1920/854, and compares the whole output text, trailing
 * blank line included.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The dimens command scales a 1920x1080 values file down to 854x480. */
public class DimenToolTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scalesValuesFile() throws Exception {
        File src = tmp.newFile("dimens.xml");
        Files.write(src.toPath(), ("<resources>\n"
                + "    <dimen name=\"sm_16\">16dp</dimen>\n"
                + "    <dimen name=\"sm_100\">100px</dimen>\n"
                + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        String dest = tmp.getRoot().getAbsolutePath() + "/values-854x480/dimens.xml";

        // The expected values fit each number divided by the ratio and rounded up to one decimal,
        // with its unit kept: 16 × 854 / 1920 ≈ 7.117 becomes 7.2, and 100 × 854 / 1920 ≈ 44.479
        // becomes 44.5.
        DimenTool.genDimens(src.getAbsolutePath(), dest, 1920d / 854d);

        assertEquals("<resources>\n"
                + "    <dimen name=\"sm_16\">7.2dp</dimen>\n"
                + "    <dimen name=\"sm_100\">44.5px</dimen>\n"
                + "</resources>\n\n", new String(Files.readAllBytes(new File(dest).toPath()), StandardCharsets.UTF_8));
    }
}
