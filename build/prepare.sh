#!/bin/bash
# Run by Maven (generate-sources): unpacks the classes of the AAR dependencies that
# maven-dependency-plugin copied to target/aars, makes R and the resource apk
# (for Robolectric) with Debian's aapt, and the backend stand-in's TLS key store.
set -e
cd "$(dirname "$0")/.."
FRAMEWORK_RES="$1"
T=target
rm -rf $T/aars.old $T/aar-classes $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-classes $T/aar-res $T/generated-sources/r
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p $T/aar-res/$name
  unzip -q -o "$aar" 'classes.jar' 'res/*' -d $T/aar-res/$name 2>/dev/null || true
  if [ -f $T/aar-res/$name/classes.jar ]; then
    unzip -q -o $T/aar-res/$name/classes.jar -d $T/aar-classes -x 'META-INF/*' || [ $? -eq 11 ]
  fi
done
aapt package -f -m --auto-add-overlay \
  -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml \
  -S src/main/res -S $T/aar-res/com.android.support.recyclerview-v7/res \
  --extra-packages android.support.v7.recyclerview \
  -A src/main/assets \
  -I "$FRAMEWORK_RES" \
  -F $T/app.apk
# The backend stand-in's TLS key and certificate, for the hosts the app calls; surefire's argLine
# hands this store to the JVM as its key and trust store.
[ -f $T/backend.p12 ] || keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=127.0.0.1 -ext SAN=ip:127.0.0.1,dns:api.shop.example,dns:mall.example,dns:shop.mall.example \
  -storetype PKCS12 -keystore $T/backend.p12 -storepass changeit
