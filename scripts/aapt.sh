#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt: copies src/main/res to target/res, pins the numeric ids
# of the first commit's CoolThemeShop/R.java in values/public.xml (only for names res/ defines), then
# writes R for every package the code imports and the resource table that Robolectric loads.
# The first commit's R.java is the copy of the manifest package's R that compiles; aapt's own is dropped.
set -eu
cd "$(dirname "$0")/.."
out=target; res=$out/res; gen=$out/generated-sources/r
rjava=src/main/java/com/zenlalio/android/CoolThemeShop/R.java
rm -rf "$res" "$gen"; mkdir -p "$res/values" "$gen"
cp -r src/main/res/. "$res/"
# names res/ defines, as "type name" with the name in R form (dots to underscores) and as written
{
  for d in "$res"/*/; do
    t=$(basename "$d"); t=${t%%-*}
    [ "$t" = values ] && continue
    for f in "$d"*; do [ -f "$f" ] || continue; n=$(basename "$f"); n=${n%%.*}; echo "$t $n $n"; done
  done
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$res" | sed 's#@+id/##' | awk '{print "id", $1, $1}'
  cat "$res"/values*/*.xml 2>/dev/null | tr '\n' ' ' | grep -oE '<(string|color|dimen|integer|bool|array|string-array|integer-array|style|attr|drawable|item|plurals|fraction)( [a-z:]+="[^"]*")+' |
    sed -E 's/^<([a-z-]+)(.*)$/\1 \2/' | awk '{
      t=$1; n=""; ty="";
      if (match($0, / name="[^"]*"/)) n=substr($0, RSTART+7, RLENGTH-8);
      if (match($0, / type="[^"]*"/)) ty=substr($0, RSTART+7, RLENGTH-8);
      if (t=="item") { if (ty=="") next; t=ty }
      if (t=="string-array"||t=="integer-array") t="array";
      if (n=="" || n ~ /^android:/) next;
      r=n; gsub(/\./, "_", r); print t, r, n }'
} | sort -u > "$out/defined.txt"
awk 'NR==FNR { def[$1" "$2]=$3; next }
  /public static final class/ { t=$5; next }
  /public static final int [A-Za-z0-9_]+ = -?[0-9]+;/ && t!="styleable" {
    n=$5; v=$7; sub(/;/, "", v);
    if ((t" "n) in def) printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, def[t" "n], v }' \
  "$out/defined.txt" "$rjava" > "$out/public.lines"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$out/public.lines"; echo '</resources>'; } > "$res/values/public.xml"
# packages whose R the code names: by import, or by a plain R.x in a file that imports no R
extra=$( { grep -rhoE '^import com\.[A-Za-z0-9.]+\.R;' src/main/java stubs 2>/dev/null | sed -E 's/^import (.*)\.R;/\1/'
  grep -rlE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.' src/main/java stubs 2>/dev/null | while read -r f; do
    grep -qE '^import [A-Za-z0-9.]+\.R;' "$f" || sed -nE 's/^package ([A-Za-z0-9.]+);.*/\1/p' "$f" | head -1; done
} | sort -u | grep -v -e '^com\.zenlalio\.android\.CoolThemeShop$' -e '^com\.android\.' | paste -sd: -)
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S "$res" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/CoolThemeShop.ap_" \
  ${extra:+--extra-packages "$extra"} --auto-add-overlay
# Second pass: the names R.java doesn't hold got free ids, which may be the ids of R.java names that res/ doesn't
# define (yet). Pin them past R.java's entries of their type (keeping their order, which styleables rely on), and a
# type that R.java doesn't have past R.java's types, so that an R.java id never reads another resource.
awk 'function hex(v) { return sprintf("0x%08x", v) }
  function num(h,   i, r) { r=0; h=tolower(h); sub(/^0x/, "", h); for (i=1; i<=length(h); i++) r=r*16+index("0123456789abcdef", substr(h, i, 1))-1; return r }
  FNR==1 { f++ }
  f==1 && FILENAME ~ /defined.txt$/ { def[$1" "$2]=1; next }
  /public static final class/ { t=$5; next }
  t=="styleable" { next }
  f==2 && /public static final int [A-Za-z0-9_]+ = -?[0-9]+;/ { v=$7; sub(/;/, "", v); v=v+0
    old[t" "$5]=v; tid[t]=int(v/65536); if (v%65536 > max[t]) max[t]=v%65536; usedtid[int(v/65536)]=1; if (int(v/65536)>top) top=int(v/65536); next }
  f==3 && /public static final int [A-Za-z0-9_]+=0x[0-9a-f]+;/ { split($5, kv, "="); n=kv[1]; v=num(substr(kv[2], 1, length(kv[2])-1))
    if ((t" "n) in old) { if (!((t" "n) in def)) print t, n, hex(old[t" "n]); next } k++; ty[k]=t; nm[k]=n; en[k]=v%65536; at[t]=int(v/65536) }
  END {
    for (t in at) if (!(t in tid)) { if (at[t] in usedtid || at[t] <= top) { while ((++top) in usedtid) ; at[t]=top }; usedtid[at[t]]=1 }
    for (i=1; i<=k; i++) { t=ty[i]; if (t in tid) { rank=0; for (j=1; j<=k; j++) if (ty[j]==t && en[j]<en[i]) rank++; id=tid[t]*65536+max[t]+1+rank } else id=at[t]*65536+en[i]
      print t, nm[i], hex(id) } }' "$out/defined.txt" "$rjava" "$gen/com/zenlalio/android/CoolThemeShop/R.java" > "$out/moved.txt"
awk 'NR==FNR { def[$1" "$2]=$3; next } { printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, (($1" "$2) in def ? def[$1" "$2] : $2), $3 }' \
  "$out/defined.txt" "$out/moved.txt" >> "$out/public.lines"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$out/public.lines"; echo '</resources>'; } > "$res/values/public.xml"
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S "$res" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/CoolThemeShop.ap_" \
  ${extra:+--extra-packages "$extra"} --auto-add-overlay
rm -f "$gen/com/zenlalio/android/CoolThemeShop/R.java"
# The device vendor framework's resources (package 0x02) that the UI library reads by number: a stand-in package
# built from stubs/vendor-res, each name pinned to its number by the stable-ids list; StandIns.device loads it.
# The app's table is included so that a vendor layout can give its views the ids the library looks up in the
# app's R (@com.zenlalio.android.CoolThemeShop:id/...).
v=stubs/vendor-res
aapt2 compile --dir "$v/res" -o "$out/vendor-res.zip"
aapt2 link --package-id 0x02 --allow-reserved-package-id --stable-ids "$v/ids.txt" \
  -I /usr/share/android-framework-res/framework-res.apk -I "$out/CoolThemeShop.ap_" \
  --manifest "$v/AndroidManifest.xml" -o "$out/vendor-framework-res.apk" "$out/vendor-res.zip"
