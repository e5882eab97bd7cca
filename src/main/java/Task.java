/*
 * Loads a task file into a Properties object once, at construction, and answers typed getters by
 * parsing its text on each call, with defaults for missing keys. The comma-separated rangeStarts
 * and rangeEnds are converted into lists of Long up front and then kept apart from the properties.
 * The lists returned are therefore the live ones callers add to, and the setters never touch them.
 * getFunctionInfo builds a fresh FunctionInfo from the function keys on every call.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * A database task, read from a task file (properties): mode (0 table, 5 call, 6 procedure, 2 key ranges, 7 query),
 * qualifier, name, setup, call, parameterNames, parameterTypes, function.catalog, function.schema, function.name,
 * function.specificName, function.returnType, function.kind, rangeColumn, rangeMode, rangeEnabled, rangeSuffix,
 * rangeStarts, rangeEnds, query, queryOptions; lists are comma separated
 */
public class Task {
    private final Properties properties = new Properties();
    private final ArrayList rangeStarts = new ArrayList(8);
    private final ArrayList rangeEnds = new ArrayList(8);

    public Task(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        // A value that is not a whole number makes Long.valueOf throw NumberFormatException, so
        // the constructor fails.
        for (String value : list("rangeStarts")) {
            rangeStarts.add(Long.valueOf(value));
        }
        for (String value : list("rangeEnds")) {
            rangeEnds.add(Long.valueOf(value));
        }
    }

    private String[] list(String key) {
        // Trims the ends and splits on commas with any surrounding whitespace; a missing or blank
        // key gives an empty array rather than one empty string. For example, " 2 , 7 " trims to
        // "2 , 7" and splits to "2" and "7".
        String value = properties.getProperty(key, "").trim();
        return value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
    }

    public int getMode() {
        // A missing mode counts as 0; a non-numeric value throws NumberFormatException on every
        // call.
        return Integer.parseInt(properties.getProperty("mode", "0"));
    }

    public String getQualifier() {
        return properties.getProperty("qualifier");
    }

    public String getName() {
        return properties.getProperty("name");
    }

    public String getSetupCommand() {
        return properties.getProperty("setup");
    }

    public String getCallTemplate() {
        return properties.getProperty("call");
    }

    public String[] getParameterNames() {
        return list("parameterNames");
    }

    public String[] getParameterTypes() {
        return list("parameterTypes");
    }

    public FunctionInfo getFunctionInfo() {
        FunctionInfo info = new FunctionInfo();
        info.catalog = properties.getProperty("function.catalog");
        info.schema = properties.getProperty("function.schema");
        info.name = properties.getProperty("function.name");
        info.specificName = properties.getProperty("function.specificName");
        info.returnType = Integer.parseInt(properties.getProperty("function.returnType", "0"));
        info.kind = Integer.parseInt(properties.getProperty("function.kind", "0"));
        return info;
    }

    public ArrayList getRangeStarts() {
        return rangeStarts;
    }

    public ArrayList getRangeEnds() {
        return rangeEnds;
    }

    public int getRangeMode() {
        return Integer.parseInt(properties.getProperty("rangeMode", "0"));
    }

    public void setRangeMode(int mode) {
        properties.setProperty("rangeMode", String.valueOf(mode));
    }

    public String getRangeColumn() {
        return properties.getProperty("rangeColumn");
    }

    public void setRangeColumn(String column) {
        // Properties rejects a null value, so the column must not be null; setRangeSuffix has the
        // same rule.
        properties.setProperty("rangeColumn", column);
    }

    public boolean isRangeEnabled() {
        // Ranges are on when the key is missing; any text other than true, ignoring case, reads as
        // false.
        return Boolean.parseBoolean(properties.getProperty("rangeEnabled", "true"));
    }

    public void setRangeEnabled(boolean enabled) {
        properties.setProperty("rangeEnabled", String.valueOf(enabled));
    }

    public String getRangeSuffix() {
        return properties.getProperty("rangeSuffix", "");
    }

    public void setRangeSuffix(String suffix) {
        properties.setProperty("rangeSuffix", suffix);
    }

    public String getQueryText() {
        return properties.getProperty("query");
    }

    public String getQueryOptions() {
        return properties.getProperty("queryOptions");
    }
}
