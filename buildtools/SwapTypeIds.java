/*
 * SwapTypeIds: swaps two resource type ids of package 0x7f in an aapt (v1) resources apk.
 *
 * Usage: java buildtools/SwapTypeIds.java <apk in> <apk out> <r-sources-dir> <type a> <type b>
 *   e.g. java buildtools/SwapTypeIds.java target/res.ap_ target/res.ap_ target/generated-sources/r 01 03
 *   (type ids in hex; apk in and out may be the same file; the apk is read wholly first).
 *   The swap is its own inverse: run it once on fresh aapt output (apk and R sources), never twice.
 *
 * Why: aapt v1 insists that attr is type 0x01 ("First type is not attr!"), while the given
 * androidx/cardview/R.java holds attr ids 0x7f03xxxx. res/values/public.xml declares the attrs at
 * 0x7f01xxxx (same low 16 bits) and this tool then turns every 0x7fAAxxxx into 0x7fBBxxxx and back:
 *  - resources.arsc, package 0x7f: the type names (type string pool offsets a-1 and b-1 swapped),
 *    the ids of RES_TABLE_TYPE_SPEC / RES_TABLE_TYPE chunks (then re-sorted into ascending id order),
 *    entry values, bag parents, bag keys and bag values;
 *  - every binary XML (AndroidManifest.xml, res/**.xml): the resource map (attribute name ids) and
 *    the typed values of attributes and CDATA;
 *  - the generated R.java / R.txt files under <r-sources-dir>: hex literals 0x7fAAxxxx / 0x7fBBxxxx.
 * Only reference-like values (reference, attribute, dynamic reference/attribute) are rewritten.
 * Zip entries keep name, order and method (resources.arsc stays STORED, as aapt writes it).
 */
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class SwapTypeIds {
    static int typeA, typeB;

    public static void main(String[] args) throws IOException {
        typeA = Integer.parseInt(args[3], 16);
        typeB = Integer.parseInt(args[4], 16);
        Map<ZipEntry, byte[]> entries = new LinkedHashMap<>();
        try (ZipFile zip = new ZipFile(args[0])) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                try (InputStream in = zip.getInputStream(e)) { entries.put(e, in.readAllBytes()); }
            }
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (Map.Entry<ZipEntry, byte[]> me : entries.entrySet()) {
                String name = me.getKey().getName();
                byte[] data = me.getValue();
                if (name.equals("resources.arsc")) data = swapTable(data);
                else if (name.endsWith(".xml") && data.length > 8 && data[0] == 3 && data[1] == 0 && data[2] == 8) swapXml(buf(data));
                ZipEntry e = new ZipEntry(name);
                e.setMethod(me.getKey().getMethod());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    e.setSize(data.length);
                    e.setCompressedSize(data.length);
                    e.setCrc(crc.getValue());
                }
                if (me.getKey().getTime() != -1) e.setTime(me.getKey().getTime());
                out.putNextEntry(e);
                out.write(data);
                out.closeEntry();
            }
        }
        Pattern hex = Pattern.compile(String.format("0x7f(%02x|%02x)([0-9a-fA-F]{4})", typeA, typeB), Pattern.CASE_INSENSITIVE);
        try (var files = Files.walk(Paths.get(args[2]))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String fn = p.getFileName().toString();
                if (!Files.isRegularFile(p) || !(fn.endsWith(".java") || fn.equals("R.txt"))) continue;
                String text = Files.readString(p);
                Matcher m = hex.matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, String.format("0x7f%02x%s", Integer.parseInt(m.group(1), 16) == typeA ? typeB : typeA, m.group(2)));
                m.appendTail(sb);
                if (!sb.toString().equals(text)) Files.writeString(p, sb.toString());
            }
        }
    }

    static ByteBuffer buf(byte[] data) { return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN); }

    /** Swaps the type byte of a 0x7f resource id whose type is a or b; other values unchanged. */
    static int swap(int id) {
        if (id >>> 24 != 0x7f) return id;
        int t = id >> 16 & 0xff;
        return t == typeA ? id & 0xff00ffff | typeB << 16 : t == typeB ? id & 0xff00ffff | typeA << 16 : id;
    }

    /** Rewrites the id at pos in place. */
    static void swapAt(ByteBuffer b, int pos) { b.putInt(pos, swap(b.getInt(pos))); }

    /** Res_value (size u16, res0 u8, dataType u8, data u32) at pos: swaps the data of reference-like types. */
    static void swapValue(ByteBuffer b, int pos) {
        int type = b.get(pos + 3) & 0xff;  // TYPE_REFERENCE 1, TYPE_ATTRIBUTE 2, DYNAMIC_REFERENCE 7, DYNAMIC_ATTRIBUTE 8
        if (type == 1 || type == 2 || type == 7 || type == 8) swapAt(b, pos + 4);
    }

    /** resources.arsc: ResTable header, global string pool, then package chunks. */
    static byte[] swapTable(byte[] data) {
        ByteBuffer b = buf(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        int pos = b.getShort(2) & 0xffff;
        out.write(data, 0, pos);
        while (pos < data.length) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            byte[] chunk = Arrays.copyOfRange(data, pos, pos + size);
            if (type == 0x0200 && b.getInt(pos + 8) == 0x7f) chunk = swapPackage(chunk);
            out.write(chunk, 0, chunk.length);
            pos += size;
        }
        return out.toByteArray();
    }

    /** RES_TABLE_PACKAGE_TYPE: type names, then the type spec/type chunks, sorted by (new) id. */
    static byte[] swapPackage(byte[] data) {
        ByteBuffer b = buf(data);
        int headerSize = b.getShort(2) & 0xffff, typeStrings = b.getInt(8 + 4 + 256);
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);  // string offsets follow the pool header
        int ia = offsets + 4 * (typeA - 1), ib = offsets + 4 * (typeB - 1), sa = b.getInt(ia);
        b.putInt(ia, b.getInt(ib));
        b.putInt(ib, sa);
        List<int[]> chunks = new ArrayList<>();  // {sort key, start, size}
        for (int pos = headerSize; pos < data.length; ) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4), key = 0;
            if (type == 0x0202 || type == 0x0201) {  // RES_TABLE_TYPE_SPEC_TYPE, RES_TABLE_TYPE_TYPE: id is the first byte after the header
                int id = swap(0x7f000000 | (b.get(pos + 8) & 0xff) << 16) >> 16 & 0xff;
                b.put(pos + 8, (byte) id);
                key = id;
                if (type == 0x0201) swapEntries(b, pos);
            }
            chunks.add(new int[] {key, pos, size});
            pos += size;
        }
        chunks.sort(Comparator.comparingInt(c -> c[0]));  // stable: each spec stays ahead of its types
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        out.write(data, 0, headerSize);
        for (int[] c : chunks) out.write(data, c[1], c[2]);
        return out.toByteArray();
    }

    /** RES_TABLE_TYPE_TYPE at pos: each entry's value, or for a bag its parent and (key, value) maps. */
    static void swapEntries(ByteBuffer b, int pos) {
        int headerSize = b.getShort(pos + 2) & 0xffff, count = b.getInt(pos + 12), entriesStart = pos + b.getInt(pos + 16);
        Set<Integer> done = new HashSet<>();  // entries shared between slots are rewritten once
        for (int i = 0; i < count; i++) {
            int off = b.getInt(pos + headerSize + 4 * i);
            if (off == -1 || !done.add(off)) continue;
            int e = entriesStart + off, size = b.getShort(e) & 0xffff, flags = b.getShort(e + 2);
            if ((flags & 1) == 0) { swapValue(b, e + size); continue; }  // simple entry: Res_value after the entry header
            swapAt(b, e + 8);  // FLAG_COMPLEX: ResTable_map_entry parent, count, then ResTable_map {name, Res_value}
            int n = b.getInt(e + 12);
            for (int m = 0, map = e + size; m < n; m++, map += 12) {
                swapAt(b, map);
                swapValue(b, map + 4);
            }
        }
    }

    /** Binary XML: resource map ids, attribute values (START_ELEMENT) and CDATA values, in place. */
    static void swapXml(ByteBuffer b) {
        for (int pos = 8; pos < b.limit(); ) {
            int type = b.getShort(pos) & 0xffff, headerSize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0180) {  // RES_XML_RESOURCE_MAP_TYPE
                for (int p = pos + headerSize; p < pos + size; p += 4) swapAt(b, p);
            } else if (type == 0x0102) {  // RES_XML_START_ELEMENT_TYPE: attrExt {ns, name, attributeStart, attributeSize, attributeCount, ...}
                int ext = pos + headerSize, start = b.getShort(ext + 8) & 0xffff, asize = b.getShort(ext + 10) & 0xffff, n = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < n; i++) swapValue(b, ext + start + i * asize + 12);  // attribute: ns, name, rawValue, typedValue
            } else if (type == 0x0104) {  // RES_XML_CDATA_TYPE: cdataExt {data, typedValue}
                swapValue(b, pos + headerSize + 4);
            }
            pos += size;
        }
    }
}
