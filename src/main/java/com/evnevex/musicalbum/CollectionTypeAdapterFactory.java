package com.evnevex.musicalbum;

import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Adapt a homogeneous collection of objects.
 */
public final class CollectionTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> TypeAdapter<T> create(JsonObjectMapper gson, TypeToken<T> typeToken) {
        Type type = typeToken.getType();

        Class<? super T> rawType = typeToken.getRawType();
        // Returning null declines non-collection types, so other factories can handle them.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }

        // Taken from the generic signature: List<String> gives String, and a raw List gives
        // Object.
        Type elementType = $Gson$Types.getCollectionElementType(type, rawType);
        TypeAdapter<?> elementTypeAdapter = gson.getAdapter(TypeToken.get(elementType));
        // Resolved once here and reused on every read.
        ObjectConstructor<T> constructor = constructorConstructor.get(typeToken);

        @SuppressWarnings({"unchecked", "rawtypes"})
        // create() doesn't define a type parameter
                TypeAdapter<T> result = new Adapter(gson, elementType, elementTypeAdapter, constructor);
        return result;
    }

    static final class Adapter<E> extends TypeAdapter<Collection<E>> {
        private final TypeAdapter<E> elementAdapter;
        private final ObjectConstructor<? extends Collection<E>> collectionConstructor;

        public Adapter(JsonObjectMapper gson, Type elementType,
                       TypeAdapter<E> elementTypeAdapter, ObjectConstructor<? extends Collection<E>> collectionConstructor) {
            // Elements go through the wrapper rather than directly through the element adapter.
            this.elementAdapter =
                    new TypeAdapterRuntimeTypeWrapper<E>(gson, elementTypeAdapter, elementType);
            this.collectionConstructor = collectionConstructor;
        }

        @Override
        public Collection<E> read(JsonReader in) throws IOException {
            return readCollection(in);
        }

        public Collection<E> readCollection(JsonReader in) throws IOException {
            // JSON null reads as a null collection, not an empty one, and the null token is
            // consumed.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            // A new collection on every read; an empty array gives an empty collection.
            Collection<E> collection = collectionConstructor.construct();
            in.beginArray();
            while (in.hasNext()) {
                E instance = elementAdapter.read(in);
                // Elements are added exactly as read, nulls included.
                collection.add(instance);
            }
            in.endArray();
            return collection;
        }

        @Override
        public void write(JsonWriter out, Collection<E> collection) throws IOException {
            // A null collection writes JSON null, matching what read returns for null.
            if (collection == null) {
                out.nullValue();
                return;
            }

            out.beginArray();
            for (E element : collection) {
                elementAdapter.write(out, element);
            }
            out.endArray();
        }
    }
}
