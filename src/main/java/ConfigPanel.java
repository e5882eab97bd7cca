/*
 * Runs one page of a Swing wizard. It is a form of combo boxes and text fields whose choices are
 * written into a ReportConfig as they change, and whose Next and Back buttons swap this panel out
 * of a shared JFrame for a following or preceding panel. All visible text comes from a static
 * string table built once at class load, used directly or as bundle and key names for
 * ResourceBundle lookups. The owner must call the four setters before the user navigates, and must
 * call populateLists after setSettings, because the handlers read those fields. A lazily built
 * Catalog supplies the sorted names and the objects that selections resolve to.
 */
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Holds navigation links and a settings reference that the handlers mutate directly, so any code
 * holding the same ReportConfig reference sees choices made here.
 */
public class ConfigPanel extends JPanel {
    /**
     * Panel shown again by Back; it must be set before Back is pressed.
     */
    private JPanel previousPanel = null;
    /**
     * Panel shown by Next, where it is cast to StepPanel, so it must be one.
     */
    private JPanel resultPanel = null;
    /**
     * Window whose content pane is swapped on navigation and which receives the close event from
     * Exit.
     */
    private JFrame frame = null;
    /**
     * Texts for the two mode entries; entry 0 becomes the mode box's first item, which
     * handleModeChanged treats as disabled.
     */
    private String[] modeNames = null;
    /**
     * Configuration that handlers read (index, label) and write (source, enabled flag, level);
     * until setSettings runs, the handlers that check for null ignore events.
     */
    private ReportConfig settings = null;
    /**
     * Created on the first populateLists call outside modes 0 and 3 and reused afterwards;
     * selection handlers return early while it is null.
     */
    private Catalog catalog = null;
    /**
     * Filled once by the static initializer with 33 entries, indexed from 0 to 32 below, so
     * removing an entry would shift every later index.
     */
    private static final String[] strings;
    private javax.swing.JButton backButton;
    private javax.swing.JButton exitButton;
    private javax.swing.JButton helpButton;
    private javax.swing.JButton nextButton;
    private javax.swing.JComboBox sizeBox;
    private javax.swing.JComboBox firstBox;
    private javax.swing.JComboBox<String> limitBox;
    private javax.swing.JComboBox modeBox;
    private javax.swing.JComboBox secondBox;
    private javax.swing.JLabel sizeLabel;
    private javax.swing.JLabel firstLabel;
    private javax.swing.JLabel limitLabel;
    private javax.swing.JLabel modeLabel;
    private javax.swing.JLabel secondLabel;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JSeparator separator;
    private javax.swing.JTextField hiddenField;
    private javax.swing.JTextField numberField;

    static {
        // Three rows of eleven entries; a slot's position is the index the rest of the class uses
        // to reach it.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // The decoded array has the same length as the encoded one, so every index lines up
        // between them.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // Each entry is decoded on its own; no state carries over from one string to the next.
            decoded[i] = decode(encoded[i]);
        }
        // The final field is assigned once, after every entry is decoded.
        strings = decoded;
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        // toCharArray returns a fresh copy, so masking in place leaves the input string unchanged.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Character position picks the mask: for a seven-character string the masks in order
            // are 9, 34, 51, 99, 84, 9, 34.
            switch (i % 5) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 84;
                    break;
            }
            // XOR is its own inverse, so running decode on its own output gives back the input;
            // the output length always equals the input length.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pool's canonical String, so equal decoded texts share one instance.
        return new String(chars).intern();
    }

    /**
     * initComponents must run first because it creates every combo box and field used below;
     * calling anything before it would dereference null fields.
     */
    public ConfigPanel() {
        initComponents();
        // Each first addItem below lands in an empty box, which selects that item and fires its
        // action listener; settings is still null here, so those handlers return at their null
        // checks.
        modeBox.setEditable(false);
        firstBox.setEditable(false);
        secondBox.setEditable(false);
        // Order of insertion, not of filling, decides that modeNames[0] becomes the first modeBox
        // entry.
        modeNames = new String[2];
        modeNames[1] = ResourceBundle.getBundle(strings[5]).getString(strings[2]);
        modeNames[0] = ResourceBundle.getBundle(strings[3]).getString(strings[8]);
        modeBox.addItem(modeNames[0]);
        modeBox.addItem(modeNames[1]);
        // The first size added, 8192, becomes the initial selection because it goes into an empty
        // box; the list is not ascending, so reordering these lines changes the default.
        sizeBox.addItem(Integer.valueOf(8192));
        sizeBox.addItem(Integer.valueOf(2048));
        sizeBox.addItem(Integer.valueOf(4096));
        sizeBox.addItem(Integer.valueOf(16384));
        sizeBox.addItem(Integer.valueOf(32768));
        numberField.setText("");
        // handleLimitChanged treats this first entry as no limit (-1) without parsing it, so it
        // can hold any text.
        limitBox.addItem(ResourceBundle.getBundle(strings[0]).getString(strings[6]));
        limitBox.addItem("");
        limitBox.addItem("");
        limitBox.addItem(strings[1]);
        limitBox.addItem(strings[7]);
        limitBox.addItem(strings[4]);
        // The field is still placed by the layout but is never shown.
        hiddenField.setVisible(false);
    }

    public void setPreviousPanel(JPanel previousPanel) {
        this.previousPanel = previousPanel;
    }

    public void setResultPanel(JPanel resultPanel) {
        this.resultPanel = resultPanel;
    }

    public void setFrame(JFrame frame) {
        this.frame = frame;
    }

    public void setSettings(ReportConfig settings) {
        this.settings = settings;
    }

    /**
     * Refills both selection boxes according to settings.getIndex(); it reads settings without a
     * null check, so it must follow setSettings.
     */
    void populateLists() {
        // Clearing first keeps repeated calls from stacking entries; adding the first new item
        // then selects it and fires the selection handler with settings already set.
        firstBox.removeAllItems();
        secondBox.removeAllItems();
        // Modes 0 and 3 show one fixed bundle text in each box and never create the catalog; the
        // selection handlers set no source in those modes.
        if (0 == settings.getIndex() || 3 == settings.getIndex()) {
            firstBox.addItem(ResourceBundle.getBundle(strings[9]).getString(strings[12]));
            secondBox.addItem(ResourceBundle.getBundle(strings[11]).getString(strings[14]));
            return;
        }
        // Built once on demand and kept for later calls and for the selection handlers.
        if (catalog == null) {
            catalog = new Catalog();
        }
        // getNames is called twice, for the iterator and for the array size, so both calls must
        // report the same names; each element is cast to String.
        Iterator iterator = catalog.getNames().iterator();
        String[] array = new String[catalog.getNames().size()];
        int i = 0;
        while (iterator.hasNext()) {
            array[i++] = (String) iterator.next();
        }
        // Natural String order compares char values, so upper-case names sort before lower-case
        // ones, for example "Zulu" before "alpha".
        Arrays.sort(array);
        for (String item : array) {
            firstBox.addItem(item);
        }
        // In catalog modes the second box gets two fixed table entries rather than catalog names.
        secondBox.addItem(strings[10]);
        secondBox.addItem(strings[13]);
    }

    /**
     * Suppresses warnings from the raw JComboBox types created below.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Every component is created before any text, listener or layout refers to it.
        exitButton = new javax.swing.JButton();
        helpButton = new javax.swing.JButton();
        backButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        modeLabel = new javax.swing.JLabel();
        modeBox = new javax.swing.JComboBox();
        firstLabel = new javax.swing.JLabel();
        secondLabel = new javax.swing.JLabel();
        firstBox = new javax.swing.JComboBox();
        secondBox = new javax.swing.JComboBox();
        limitLabel = new javax.swing.JLabel();
        hiddenField = new javax.swing.JTextField();
        separator = new javax.swing.JSeparator();
        titleLabel = new javax.swing.JLabel();
        sizeLabel = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();
        sizeBox = new javax.swing.JComboBox();
        numberField = new javax.swing.JTextField();
        limitBox = new javax.swing.JComboBox<String>();

        // One bundle provides the button texts and most label texts; modeLabel and sizeLabel take
        // table entries directly.
        ResourceBundle bundle = ResourceBundle.getBundle(strings[22]);
        exitButton.setText(bundle.getString(strings[29])); // NOI18N
        // Each listener only forwards to a private handler, so behaviour changes belong in the
        // handlers.
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handleClose(evt);
            }
        });

        helpButton.setText(bundle.getString(strings[25])); // NOI18N
        helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handleHelp(evt);
            }
        });

        backButton.setText(bundle.getString(strings[23])); // NOI18N
        backButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handleBack(evt);
            }
        });

        nextButton.setText(bundle.getString(strings[26])); // NOI18N
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handleNext(evt);
            }
        });

        modeLabel.setText(strings[31]);

        // Combo box listeners fire on every selection change, including the programmatic ones
        // caused by addItem.
        modeBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handleModeChanged(evt);
            }
        });

        firstLabel.setText(bundle.getString(strings[32]));

        secondLabel.setText(bundle.getString(strings[27]));

        firstBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handleFirstSelected(evt);
            }
        });

        secondBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handleSecondSelected(evt);
            }
        });

        limitLabel.setText(bundle.getString(strings[24]));

        sizeLabel.setText(strings[28]);

        nameLabel.setText(bundle.getString(strings[30]));

        limitBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handleLimitChanged(evt);
            }
        });

        // Uses the swing-layout library's GroupLayout; every component must appear in both the
        // horizontal and the vertical group.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally: a separator row; then the title beside two label-and-field columns; then a
        // button row with Exit and Help on the left and Back and Next pushed right by a
        // stretchable gap of at least 344.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(separator, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(titleLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 143, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(52, 52, 52)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(secondLabel)
                                    .add(firstLabel)
                                    .add(modeLabel))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(firstBox, 0, 136, Short.MAX_VALUE)
                                    .add(secondBox, 0, 136, Short.MAX_VALUE)
                                    .add(modeBox, 0, 136, Short.MAX_VALUE)))
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(nameLabel)
                                    .add(sizeLabel)
                                    .add(limitLabel))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(numberField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                                    .add(sizeBox, 0, 136, Short.MAX_VALUE)
                                    .add(hiddenField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                                    .add(limitBox, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .add(265, 265, 265))
                    .add(layout.createSequentialGroup()
                        .add(exitButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(helpButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 344, Short.MAX_VALUE)
                        .add(backButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(nextButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(70, 70, 70))))
        );

        // linkSize gives linked components the largest preferred width among them, so the button
        // pairs and the three fields keep equal widths.
        layout.linkSize(new java.awt.Component[] {exitButton, helpButton}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.linkSize(new java.awt.Component[] {backButton, nextButton}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.linkSize(new java.awt.Component[] {sizeBox, hiddenField, numberField}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        // Vertically the title sits beside the stacked form rows, and fixed gaps of 119 and 17
        // separate the form, the separator and the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(25, 25, 25)
                        .add(titleLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 356, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(44, 44, 44)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(modeLabel)
                            .add(modeBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(firstLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(firstBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(9, 9, 9)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(secondLabel)
                            .add(secondBox, 0, 0, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(sizeBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(sizeLabel))
                        .add(8, 8, 8)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(nameLabel)
                            .add(numberField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(limitLabel)
                            .add(limitBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(38, 38, 38)
                        .add(hiddenField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(119, 119, 119)
                .add(separator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(17, 17, 17)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(exitButton)
                    .add(helpButton)
                    .add(nextButton)
                    .add(backButton))
                .addContainerGap())
        );

        layout.linkSize(new java.awt.Component[] {exitButton, helpButton}, org.jdesktop.layout.GroupLayout.VERTICAL);

        // Equal heights for all combo boxes and fields keep each baseline-aligned row even.
        layout.linkSize(new java.awt.Component[] {sizeBox, firstBox, modeBox, secondBox, hiddenField, numberField}, org.jdesktop.layout.GroupLayout.VERTICAL);
    }

    /**
     * Checks the label, prepares the result panel for the chosen mode, passes the size and gap,
     * then swaps panels.
     */
    private void handleNext(java.awt.event.ActionEvent evt) {
        // The label is refreshed before the duplicate check so the check sees the current choices.
        settings.refreshLabel();
        // A label already in AppContext.usedLabels shows a warning and leaves this panel in place,
        // with the result panel untouched.
        if (AppContext.usedLabels.contains(settings.getLabel())) {
            ResourceBundle resourceBundle = ResourceBundle.getBundle(strings[21]);
            ResourceBundle resourceBundle2 = ResourceBundle.getBundle(strings[20]);
            JOptionPane.showMessageDialog(this, resourceBundle.getString(strings[19]), resourceBundle2.getString(strings[18]), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Mode 1 or 4 prepares a selection, 0 or 3 prepares defaults, and any other index, such as
        // 2, prepares neither.
        if (1 == settings.getIndex() || 4 == settings.getIndex()) {
            ((StepPanel) resultPanel).prepareSelection();
        } else if (0 == settings.getIndex() || 3 == settings.getIndex()) {
            ((StepPanel) resultPanel).prepareDefaults();
        }

        // Modes 3 and 4 add the extra step; 0, 1, 2 and all others build the standard step, so
        // mode 4 both prepares a selection and adds the extra step.
        if (3 == settings.getIndex() || 4 == settings.getIndex()) {
            ((StepPanel) resultPanel).enableExtraStep();
            ((StepPanel) resultPanel).buildExtraStep();
        } else {
            ((StepPanel) resultPanel).disableExtraStep();
            ((StepPanel) resultPanel).buildStandardStep();
        }
        ((StepPanel) resultPanel).setBlockSize(((Integer) sizeBox.getSelectedItem()).intValue());
        // The gap defaults to 0: " 12 " becomes 12 after trimming, "-5" becomes -5, and "abc" or a
        // blank field leaves 0.
        int gap = 0;
        try {
            String text = numberField.getText().trim();
            gap = Integer.parseInt(text);
        } catch (Exception e) {
            // not a number: keep 0
        }
        ((StepPanel) resultPanel).setGap(gap);
        // The order matters: this panel is removed, the next is added, then validate, repaint and
        // pack make the frame lay out and resize to the new panel.
        frame.remove(this);
        frame.getContentPane().add(resultPanel);
        frame.getContentPane().validate();
        frame.repaint();
        frame.pack();
    }

    /**
     * Only mode 1 maps the second box to a source, replacing whatever the first box set, so the
     * most recent selection wins.
     */
    private void handleSecondSelected(java.awt.event.ActionEvent evt) {
        if (null == settings) {
            return;
        }
        if (1 == settings.getIndex()) {
            if (null == catalog) {
                return;
            }
            String charsetName = (String) secondBox.getSelectedItem();
            settings.setSource(catalog.find(charsetName));
        }
    }

    /**
     * Modes 1 and 4 resolve the first box's name through the catalog; both selection handlers
     * write the same source.
     */
    private void handleFirstSelected(java.awt.event.ActionEvent evt) {
        if (null == settings) {
            return;
        }
        if (1 == settings.getIndex() || 4 == settings.getIndex()) {
            if (null == catalog) {
                return;
            }
            String charsetName = (String) firstBox.getSelectedItem();
            settings.setSource(catalog.find(charsetName));
        }
    }

    /**
     * Index 0 disables and any other index enables, including -1 when nothing is selected.
     */
    private void handleModeChanged(java.awt.event.ActionEvent evt) {
        if (null == settings) {
            return;
        }
        int idx = modeBox.getSelectedIndex();
        if (0 == idx) {
            settings.setEnabled(false);
        } else {
            settings.setEnabled(true);
        }
    }

    /**
     * Mirrors the Next swap but shows previousPanel, without changing any settings.
     */
    private void handleBack(java.awt.event.ActionEvent evt) {
        frame.remove(this);
        frame.getContentPane().add(previousPanel);
        frame.getContentPane().validate();
        frame.repaint();
        frame.pack();
    }

    /**
     * Posting WINDOW_CLOSING to the system queue makes the frame handle it later like a user
     * close, running its window listeners and default close operation.
     */
    private void handleClose(java.awt.event.ActionEvent evt) {
        WindowEvent event = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
    }

    /**
     * Index 0 means no limit, stored as -1; other entries are parsed, so "3" stores 3, while text
     * that is not an integer, or no selection, also stores -1.
     */
    private void handleLimitChanged(java.awt.event.ActionEvent evt) {
        if (null == settings) {
            return;
        }
        int idx = limitBox.getSelectedIndex();
        if (0 == idx) {
            settings.setLevel(-1);
        } else {
            try {
                String level = (String) limitBox.getSelectedItem();
                int value = Integer.parseInt(level);
                settings.setLevel(value);
            } catch (Exception e) {
                settings.setLevel(-1);
            }
        }
    }

    /**
     * Shows a modal information dialog whose body comes straight from the table and whose title
     * comes from a bundle.
     */
    private void handleHelp(java.awt.event.ActionEvent evt) {
        JOptionPane.showMessageDialog(this, strings[17], ResourceBundle.getBundle(strings[16]).getString(strings[15]),
                JOptionPane.INFORMATION_MESSAGE);
    }
}
