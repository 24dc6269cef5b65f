/*
 * Writes the stored message to the context's sink as an EncodedMessage built with the channel
 * codec's options, then flushes the sink. The message must be a MessageLite or the cast fails.
 */
package unnamed;

import com.google.protobuf.MessageLite;

public final class ProtoMessageWriter implements ProtoWriter {
  public final MessageChannel channel;
  
  public final Object message;
  
  public ProtoMessageWriter(MessageChannel channel, Object message) {
    this.channel = channel;
    this.message = message;
  }
  
  @Override
  public final void write(WriteContext context) {
    FrameSink sink = context.sink;
    MessageCodec codec = this.channel.config.codec;
    MessageLite messageLite = (MessageLite)this.message;
    sink.write(new EncodedMessage(messageLite, codec.options));
    context.sink.flush();
  }
}
