import java.awt.Component;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

public class SystemInfoDialog extends JDialog {
    private SystemPropertyTableModel model = null;
    private JEditorPane infoPane;
    private JLabel listLabel;
    private JLabel statusLabel;
    private JLabel titleLabel;
    private JLabel versionLabel;
    private JLabel osLabel;
    private JLabel javaLabel;
    private JLabel userLabel;
    private JLabel footerLabel;
    private JLabel iconLabel;
    private JLabel copyrightLabel;
    private JLabel headerLabel;
    private JLabel sizeLabel;
    private JScrollPane editorScroll;
    private JScrollPane tableScroll;
    private JSeparator separatorTop;
    private JSeparator separatorMiddle;
    private JSeparator separatorBottom;
    private JTable propertiesTable;
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 23;
                        break;
                    default:
                        key = 61;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    public SystemInfoDialog(JFrame owner) {
        super(owner, ResourceBundle.getBundle(strings[41]).getString(strings[42]), true);
        initComponents();
        populateLabels();
        populateTable();
        pack();
        setLocationRelativeTo(owner);
        setResizable(false);
    }

    private void populateTable() {
        this.model = new SystemPropertyTableModel();
        this.propertiesTable.setModel(this.model);
        this.propertiesTable.getTableHeader().setReorderingAllowed(false);
        Object[] rowData = {strings[19], System.getProperty(strings[12])};
        this.model.addRow(rowData);
        Object[] rowData2 = {strings[15], System.getProperty(strings[13])};
        this.model.addRow(rowData2);
        Object[] rowData3 = {strings[17], System.getProperty(strings[14])};
        this.model.addRow(rowData3);
        Object[] rowData4 = {strings[18], System.getProperty(strings[16])};
        this.model.addRow(rowData4);
    }

    private void populateLabels() {
        this.iconLabel.setIcon(new ImageIcon(getClass().getResource(strings[28])));
        StringBuffer str = new StringBuffer(1024);
        String type = ResourceBundle.getBundle(strings[23]).getString(strings[26]);
        this.infoPane.setText(buildReport());
        str.delete(0, str.length());
        str.append(ResourceBundle.getBundle(strings[37]).getString(strings[25]));
        Iterator iterator = Settings.productIds.iterator();
        while (iterator.hasNext()) {
            String source = (String) iterator.next();
            str.append(source);
            str.append(strings[30]);
        }
        this.listLabel.setText(str.toString());
        str.delete(0, str.length());
        str.append(ResourceBundle.getBundle(strings[22]).getString(strings[27]));
        Iterator iterator2 = Settings.records.keySet().iterator();
        while (iterator2.hasNext()) {
            String flagEntry = (String) iterator2.next();
            char flag = ((EntryFlag) Settings.records.get(flagEntry)).kind;
            if (flag == 'S') {
                if (type.equalsIgnoreCase(strings[38])) {
                    str.append(flagEntry);
                    str.append(strings[20]);
                } else {
                    str.append(flagEntry);
                    str.append(strings[33]);
                }
            } else if (flag == 'E') {
                if (type.equalsIgnoreCase(strings[21])) {
                    str.append(flagEntry);
                    str.append(strings[34]);
                } else {
                    str.append(flagEntry);
                    str.append(strings[35]);
                }
            }
        }
        this.statusLabel.setText(str.toString());
        str.delete(0, str.length());
        str.append(ResourceBundle.getBundle(strings[39]).getString(strings[40]));
        iterator2 = Settings.serials.iterator();
        while (iterator2.hasNext()) {
            str.append(iterator2.next());
            str.append(strings[31]);
        }
        this.sizeLabel.setText(str.toString());
        this.copyrightLabel.setText(ResourceBundle.getBundle(strings[24]).getString(strings[29]));
        str.delete(0, str.length());
        str.append(strings[36]);
        str.append(ReportConfig.buildDescription());
        str.append(strings[32]);
        this.footerLabel.setText(str.toString());
    }

    private void initComponents() {
        this.separatorTop = new JSeparator();
        this.separatorMiddle = new JSeparator();
        this.editorScroll = new JScrollPane();
        this.infoPane = new JEditorPane();
        this.iconLabel = new JLabel();
        this.titleLabel = new JLabel();
        this.versionLabel = new JLabel();
        this.osLabel = new JLabel();
        this.headerLabel = new JLabel();
        this.javaLabel = new JLabel();
        this.userLabel = new JLabel();
        this.listLabel = new JLabel();
        this.statusLabel = new JLabel();
        this.sizeLabel = new JLabel();
        this.copyrightLabel = new JLabel();
        this.footerLabel = new JLabel();
        this.tableScroll = new JScrollPane();
        this.propertiesTable = new JTable();
        this.separatorBottom = new JSeparator();
        setDefaultCloseOperation(2);
        this.infoPane.setEditable(false);
        this.infoPane.setContentType(strings[2]);
        this.infoPane.addHyperlinkListener(new HyperlinkForwarder(this));
        this.editorScroll.setViewportView(this.infoPane);
        ResourceBundle bundle = ResourceBundle.getBundle(strings[3]);
        this.titleLabel.setText(bundle.getString(strings[10]));
        this.versionLabel.setText(strings[0]);
        this.osLabel.setText(strings[5]);
        this.headerLabel.setText(bundle.getString(strings[6]));
        this.javaLabel.setText(strings[11]);
        this.userLabel.setText(strings[4]);
        this.listLabel.setText(bundle.getString(strings[8]));
        this.statusLabel.setText(bundle.getString(strings[7]));
        this.sizeLabel.setText(bundle.getString(strings[1]));
        this.copyrightLabel.setText(bundle.getString(strings[9]));
        this.propertiesTable.setModel(new DefaultTableModel(new Object[][]{new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0]}, new String[0]));
        this.tableScroll.setViewportView(this.propertiesTable);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(1).add(2, layout.createSequentialGroup().addContainerGap(64, 32767).add(this.footerLabel, -2, 442, -2).addContainerGap()).add(this.separatorMiddle, -1, 512, 32767).add(layout.createSequentialGroup().add(26, 26, 26).add(this.osLabel, -1, 115, 32767).addPreferredGap(0, 50, 32767).add(layout.createParallelGroup(1).add(this.javaLabel, -2, 246, -2).add(this.userLabel, -2, 274, -2)).add(47, 47, 47)).add(layout.createSequentialGroup().add(this.iconLabel, -2, 64, -2).addPreferredGap(0).add(this.editorScroll, -1, 442, 32767)).add(2, this.separatorTop, -1, 512, 32767).add(layout.createSequentialGroup().add(26, 26, 26).add(this.versionLabel, -1, 115, 32767).addContainerGap(371, 32767)).add(layout.createSequentialGroup().addContainerGap().add(this.tableScroll, -1, 500, 32767).addContainerGap()).add(this.separatorBottom, -1, 512, 32767).add(layout.createSequentialGroup().add(layout.createParallelGroup(1).add(layout.createSequentialGroup().addContainerGap().add(this.headerLabel, -2, 299, -2)).add(layout.createSequentialGroup().add(14, 14, 14).add(this.titleLabel, -2, 88, -2)).add(layout.createSequentialGroup().add(26, 26, 26).add(layout.createParallelGroup(1).add(this.listLabel, -1, 472, 32767).add(this.statusLabel, -1, 472, 32767).add(this.sizeLabel, -1, 472, 32767).add(this.copyrightLabel, -1, 472, 32767)))).addContainerGap(-1, 32767)));
        layout.linkSize(new Component[]{this.listLabel, this.statusLabel, this.copyrightLabel, this.sizeLabel}, 1);
        layout.setVerticalGroup(layout.createParallelGroup(1).add(layout.createSequentialGroup().add(layout.createParallelGroup(1).add(this.iconLabel, -2, 64, -2).add(this.editorScroll, -2, 144, -2)).addPreferredGap(0).add(this.separatorTop, -2, 10, -2).addPreferredGap(0).add(this.titleLabel).add(23, 23, 23).add(layout.createParallelGroup(3).add(this.javaLabel).add(this.versionLabel)).add(24, 24, 24).add(layout.createParallelGroup(3).add(this.osLabel).add(this.userLabel)).add(16, 16, 16).add(this.separatorMiddle, -2, 16, -2).addPreferredGap(0).add(this.headerLabel).add(19, 19, 19).add(this.listLabel, -2, 36, -2).addPreferredGap(0).add(this.statusLabel, -2, 29, -2).addPreferredGap(0).add(this.sizeLabel, -2, 29, -2).addPreferredGap(0).add(this.copyrightLabel, -2, 30, -2).addPreferredGap(0).add(this.footerLabel, -2, 62, -2).add(17, 17, 17).add(this.separatorBottom, -2, -1, -2).add(16, 16, 16).add(this.tableScroll, -2, 159, -2).addContainerGap(-1, 32767)));
        layout.linkSize(new Component[]{this.versionLabel, this.osLabel, this.javaLabel, this.userLabel}, 2);
    }

    private void onHyperlink(HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            AppConfig.openLink(event.getDescription());
        }
    }

    public static String buildReport() {
        StringBuffer b = new StringBuffer(1024);
        String type = ResourceBundle.getBundle(strings[68]).getString(strings[63]);
        Iterator iterator = Settings.records.values().iterator();
        String entry = strings[61];
        // An 'S' entry sets the state; the first 'E' entry decides it for good
        while (iterator.hasNext()) {
            EntryFlag entryFlag = (EntryFlag) iterator.next();
            if (entryFlag.kind == 'S') {
                entry = strings[59];
            }
            if (entryFlag.kind == 'E') {
                entry = strings[74];
                break;
            }
        }
        if (type.equalsIgnoreCase(strings[64])) {
            if (entry.equals(strings[65])) {
                entry = strings[53];
            } else if (entry.equals(strings[60])) {
                entry = strings[52];
            } else if (entry.equals(strings[66])) {
                entry = strings[43];
            }
            b.append(strings[47]);
            b.append(strings[49]);
            b.append(strings[71]);
            b.append(entry);
            b.append(strings[56]);
            b.append(strings[54]);
            b.append(strings[46]);
            b.append(strings[50]);
            b.append(strings[58]);
        } else {
            if (entry.equals(strings[67])) {
                entry = strings[48];
            } else if (entry.equals(strings[75])) {
                entry = strings[72];
            } else if (entry.equals(strings[70])) {
                entry = strings[69];
            }
            b.append(strings[62]);
            b.append(strings[44]);
            b.append(strings[76]);
            b.append(entry);
            b.append(strings[55]);
            b.append(strings[45]);
            b.append(strings[51]);
            b.append(strings[57]);
            b.append(strings[73]);
        }
        return b.toString();
    }

    static void handleHyperlink(SystemInfoDialog dialog, HyperlinkEvent event) {
        dialog.onHyperlink(event);
    }
}
