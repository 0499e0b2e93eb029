package ru.bellevio.android.tvg.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SQL selection from clauses joined with AND, collecting their arguments in order.
 */
public class SelectionBuilder {

    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();

    /**
     * Adds a clause, wrapped in parentheses, with the values of its ? placeholders.
     */
    public SelectionBuilder where(String clause, String... args) {
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append('(').append(clause).append(')');
        for (String arg : args) {
            selectionArgs.add(arg);
        }
        return this;
    }

    /**
     * @return null when no clause was added.
     */
    public String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    public String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }
}
