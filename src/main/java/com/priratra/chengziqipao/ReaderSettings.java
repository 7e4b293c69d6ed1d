/*
 * Holds the reader's display settings (font size, brightness, background index and page effect) as
 * an immutable value that kotlinx.serialization can read and write. The nested serializer
 * describes four optional elements. Decoding gathers the fields it finds into a bit mask, and the
 * mask constructor fills each missing field with its default: 21, 0.38, 1 and 0. Encoding leaves
 * out fields that still hold those defaults unless the format asks for them. equals, hashCode and
 * toString cover all four fields.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
@StabilityInferred(parameters = 1)
public final class ReaderSettings {

    public static final Companion Companion = new Companion();
    public final int backgroundIndex;
    public final float brightness;
    public final int fontSize;
    public final int pageEffect;

    @Deprecated
    @StabilityInferred(parameters = 1)
    public static final class $serializer implements GeneratedSerializer {
        public static final int $stable = 0;

        public static final $serializer INSTANCE = new $serializer();

        private static final SerialDescriptor descriptor;

        static {
            // The order fontSize, brightness, backgroundIndex, pageEffect fixes element indexes 0
            // to 3. childSerializers, deserialize, serialize and the mask bits 1, 2, 4 and 8 all
            // depend on it. The true flag marks each element as optional, so the input may omit
            // it.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.priratra.chengziqipao.ReaderSettings", INSTANCE, 4);
            serialDescriptor.addElement("fontSize", true);
            serialDescriptor.addElement("brightness", true);
            serialDescriptor.addElement("backgroundIndex", true);
            serialDescriptor.addElement("pageEffect", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            // Gives one serializer per element, in descriptor order, and brightness is the only
            // float.
            return new KSerializer[]{IntSerializer.INSTANCE, FloatSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public final ReaderSettings deserialize(Decoder decoder) {
            int i;
            int i2;
            int i3;
            float f;
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor2);
            int mask = 0;
            // In sequential mode the decoder supplies every element in order, so all four are read
            // directly and the mask is set to 15, meaning all bits are present.
            if (compositeDecoder.decodeSequentially()) {
                int fontSizeValue = compositeDecoder.decodeIntElement(descriptor2, 0);
                float brightnessValue = compositeDecoder.decodeFloatElement(descriptor2, 1);
                int backgroundValue = compositeDecoder.decodeIntElement(descriptor2, 2);
                f = brightnessValue;
                i = compositeDecoder.decodeIntElement(descriptor2, 3);
                i2 = fontSizeValue;
                i3 = backgroundValue;
                mask = 15;
            } else {
                boolean z = true;
                int i4 = 0;
                int i5 = 0;
                int i6 = 0;
                float f2 = 0.0f;
                while (z) {
                    // Otherwise elements may arrive in any order or not at all. Each read sets its
                    // bit, a repeated element overwrites the earlier value, and -1 ends the loop.
                    int elementIndex = compositeDecoder.decodeElementIndex(descriptor2);
                    if (elementIndex == -1) {
                        z = false;
                    } else if (elementIndex == 0) {
                        i4 = compositeDecoder.decodeIntElement(descriptor2, 0);
                        mask |= 1;
                    } else if (elementIndex == 1) {
                        f2 = compositeDecoder.decodeFloatElement(descriptor2, 1);
                        mask |= 2;
                    } else if (elementIndex == 2) {
                        i6 = compositeDecoder.decodeIntElement(descriptor2, 2);
                        mask |= 4;
                    } else {
                        if (elementIndex != 3) {
                            // An index outside 0 to 3 is an element the descriptor doesn't know,
                            // so decoding stops with an exception.
                            throw new UnknownFieldException(elementIndex);
                        }
                        i5 = compositeDecoder.decodeIntElement(descriptor2, 3);
                        mask |= 8;
                    }
                }
                i = i5;
                i2 = i4;
                i3 = i6;
                f = f2;
            }
            compositeDecoder.endStructure(descriptor2);
            // Fields that were not read still hold 0 here, but their mask bits are clear, so the
            // constructor replaces them with defaults.
            return new ReaderSettings(mask, i2, f, i3, i);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, ReaderSettings self) {
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor2);
            // Fields equal to their defaults are written only when the format asks for defaults
            if (compositeEncoder.shouldEncodeElementDefault(descriptor2, 0) || self.fontSize != 21) {
                compositeEncoder.encodeIntElement(descriptor2, 0, self.fontSize);
            }
            // Uses Float.compare rather than !=, which matches how equals compares brightness.
            if (compositeEncoder.shouldEncodeElementDefault(descriptor2, 1) || Float.compare(self.brightness, 0.38f) != 0) {
                compositeEncoder.encodeFloatElement(descriptor2, 1, self.brightness);
            }
            if (compositeEncoder.shouldEncodeElementDefault(descriptor2, 2) || self.backgroundIndex != 1) {
                compositeEncoder.encodeIntElement(descriptor2, 2, self.backgroundIndex);
            }
            if (compositeEncoder.shouldEncodeElementDefault(descriptor2, 3) || self.pageEffect != 0) {
                compositeEncoder.encodeIntElement(descriptor2, 3, self.pageEffect);
            }
            compositeEncoder.endStructure(descriptor2);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // ReaderSettings has no type parameters, so no serializers are needed for them.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // Bridges the generic interface to the typed method, and any argument that is not a
            // ReaderSettings fails the cast.
            serialize(encoder, (ReaderSettings) o);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    // The first argument is the bit mask of fields present; missing fields take their defaults
    public ReaderSettings(int i, int i2, float f, int i3, int i4) {
        // For example, a mask of 2 (brightness only) gives fontSize 21, the given brightness,
        // backgroundIndex 1 and pageEffect 0. A mask of 15 keeps all four arguments.
        if ((i & 1) == 0) {
            this.fontSize = 21;
        } else {
            this.fontSize = i2;
        }
        if ((i & 2) == 0) {
            this.brightness = 0.38f;
        } else {
            this.brightness = f;
        }
        if ((i & 4) == 0) {
            this.backgroundIndex = 1;
        } else {
            this.backgroundIndex = i3;
        }
        if ((i & 8) == 0) {
            this.pageEffect = 0;
        } else {
            this.pageEffect = i4;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReaderSettings)) {
            return false;
        }
        ReaderSettings readerSettings = (ReaderSettings) other;
        // Float.compare treats two NaN brightness values as equal and treats 0.0 and -0.0 as
        // different, which keeps equals consistent with Float.hashCode.
        return this.fontSize == readerSettings.fontSize && Float.compare(this.brightness, readerSettings.brightness) == 0 && this.backgroundIndex == readerSettings.backgroundIndex && this.pageEffect == readerSettings.pageEffect;
    }

    @Override
    public final int hashCode() {
        // Combines the four field hashes with the usual multiply-by-31 steps, starting with
        // fontSize.
        int hash = Integer.hashCode(this.fontSize) * 31;
        hash = (Float.hashCode(this.brightness) + hash) * 31;
        hash = (Integer.hashCode(this.backgroundIndex) + hash) * 31;
        return Integer.hashCode(this.pageEffect) + hash;
    }

    @Override
    public final String toString() {
        return "ReaderSettings(fontSize=" + this.fontSize + ", brightness=" + this.brightness + ", backgroundIndex=" + this.backgroundIndex + ", pageEffect=" + this.pageEffect + ")";
    }
}
