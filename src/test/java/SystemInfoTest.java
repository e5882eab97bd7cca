import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SystemInfoTest {

    @Test
    public void reportsRunOverLicenceRecordsOfBothKinds() {
        EntryFlag standard = new EntryFlag();
        standard.kind = 'S';
        EntryFlag enterprise = new EntryFlag();
        enterprise.kind = 'E';
        Settings.records.put("standard@example.com", standard);
        Settings.records.put("enterprise@example.com", enterprise);
        try {
            assertNotNull(SystemInfoDialog.buildReport());
            assertNotNull(ReportConfig.buildDescription());
            assertNotNull(ReportConfig.buildSummary());
        } finally {
            Settings.records.clear();
        }
    }
}
