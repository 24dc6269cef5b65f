/*
 * Writes JSON structure for a generator without whitespace: brackets, braces, colons, commas and
 * an optional pending name. The indenter is dereferenced before each separator but its value is
 * not otherwise used, so a null indenter makes the separator methods throw NullPointerException.
 */
package unnamed;

import java.io.Serializable;

public final class JsonPrettyPrinter implements JsonWritable, Serializable
{
    private static final long serialVersionUID = 1L;
    public Indenter indenter;
    public String pendingName;
    
    @Override
    public final void writeStartArray(final JsonGenerator2 generator) {
        generator.writeChar('[');
    }
    
    @Override
    public final void writeFieldValueSeparator(final JsonGenerator2 generator) {
        this.indenter.getClass();
        generator.writeChar(':');
    }
    
    @Override
    public final void writeValueSeparator(final JsonGenerator2 generator) {
        this.indenter.getClass();
        generator.writeChar(',');
    }
    
    /**
     * Nothing is written before array values.
     */
    @Override
    public final void beforeValues(final JsonGenerator2 generator) {
    }
    
    @Override
    public final void writeEntrySeparator(final JsonGenerator2 generator) {
        this.indenter.getClass();
        generator.writeChar(',');
    }
    
    @Override
    public final void writePendingName(final JsonGenerator2 generator) {
        // The name is passed to writeText only when one is set; null writes nothing.
        final String pendingName = this.pendingName;
        if (pendingName != null) {
            generator.writeText(pendingName);
        }
    }
    
    @Override
    public final void writeStartObject(final JsonGenerator2 generator) {
        generator.writeChar('{');
    }
    
    @Override
    public final void beforeEntries(final JsonGenerator generator) {
    }
    
    @Override
    public final void writeEndArray(final JsonGenerator2 generator, final int n) {
        // The entry count is ignored, so empty and non-empty arrays close the same way.
        generator.writeChar(']');
    }
    
    @Override
    public final void writeEndObject(final JsonGenerator2 generator, final int n) {
        // As with arrays, the entry count has no effect on the closing brace.
        generator.writeChar('}');
    }
}
