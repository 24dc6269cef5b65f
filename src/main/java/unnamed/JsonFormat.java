/*
 * A JSON format object tying a config, a serializers module and a pool together. decodeFromString
 * lexes the whole string and insists that nothing follows the decoded value. encodeToString writes
 * into a char array borrowed from the shared CharArrayPool, returns the resulting text, and always
 * releases the buffer.
 */
package unnamed;

public final class JsonFormat {
	public final JsonConfig config;
	public final SerializersModule serializersModule;
	public final Dispatcher pool;

	public JsonFormat() {
		this.config = new JsonConfig();
		this.serializersModule = ModuleDefaults.EMPTY;
		this.pool = new Dispatcher(14);
	}

	/**
	 * Declared after the instance fields, so it is created during class initialization with the
	 * default config and empty module.
	 */
	public static final JsonFormat DEFAULT = new JsonFormat();

	public final Object decodeFromString(DescriptorDeserializer deserializer, String string) {
		// The getClass calls serve only as null checks that throw NullPointerException early.
		deserializer.getClass();
		config.getClass();
		JsonLexer lexer = new JsonLexer(string);
		Object result = new StreamDecoder(
				this, WriteMode.OBJ, lexer, deserializer.getDescriptor(), null
		).decodeSerializableValue(deserializer);
		// Any token other than 10, which the error message treats as end of input, means trailing
		// text, and the message quotes the character just before currentPosition.
		if (lexer.consumeNextToken() != 10) {
			JsonLexer.fail(lexer, "Expected EOF after parsing, but had " + string.charAt(lexer.currentPosition - 1) + " instead", 0, null, 6);
			throw null;
		}
		return result;
	}

	public final String encodeToString(ObjectSerializer serializer, Object value) {
		serializer.getClass();
		HitTestResult result = new HitTestResult(1, false);
		char[] array;
		CharArrayPool pool = CharArrayPool.INSTANCE;
		// Pool access is synchronized; the most recently returned array is taken and its length
		// subtracted from charsTotal so the pool's running total stays correct.
		synchronized (pool) {
			CharArrayDeque deque = pool.arrays;
			char[] last = (char[]) (deque.isEmpty() ? null : deque.removeLast());
			if (last != null) {
				pool.charsTotal -= last.length;
			}
			array = last;
		}
		// An empty pool yields a new 128-char buffer.
		if (array == null) {
			array = new char[128];
		}
		result.array = array;
		try {
			WriteMode mode = WriteMode.OBJ;
			// One encoder slot is reserved for each WriteMode entry.
			JsonEncoder[] encoders = new JsonEncoder[WriteMode.ENTRIES.size()];
			config.getClass();
			JsonWriter writer = new JsonWriter(result);
			new JsonEncoder(writer, this, mode, encoders).encodeSerializableValue(serializer, value);
			return result.toString();
		} finally {
			// Runs even when encoding throws, so the buffer is always released.
			result.release();
		}
	}
}
