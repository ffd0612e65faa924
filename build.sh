set -e
which aapt || (apt-get update && apt-get install -y aapt)
mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.3
cd target
npm pack -q @capacitor/android@8.6.0
tar xzf capacitor-*.tgz
C=package/capacitor/src/main G=package/capacitor/build.gradle
eval "$(sed -n "s/^ *\(\w*\) = .*'\(.*\)'$/\1=\2/p" $G)"
printf '<ivy-module version="2.0"><info module="x"/><dependencies defaultconf="default">%s</dependencies></ivy-module>' "$(printf '<dependency org="%s" name="%s" rev="%s"/>' \
  $(eval echo $(sed -n 's/ *implementation "\(.*\)"/\1/p' $G | tr : ' ')) org.robolectric robolectric 4.18.1 org.robolectric android-all 14-robolectric-10818077)" >ivy.xml
java -jar dependency/ivy-2.5.3.jar -ivy ivy.xml -retrieve "lib/[artifact].[ext]"
for f in lib/*.aar; do unzip -qo $f -d ${f%.aar}; done
for f in lib/*/classes.jar lib/*.jar; do unzip -qo $f -d classes; done
sed -i 's/<id /<item type="id" /' lib/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I lib/android-all.jar $(printf -- '-S %s ' ../src/main/res $C/res lib/*/res) \
  -A ../src/main/assets -A $C/assets -A ../src/test/assets --custom-package com.getcapacitor.android -J . -F app.apk \
  --extra-packages $(grep -hPo 'package="\K[^"]+' lib/*/AndroidManifest.xml | paste -sd:)
javac -cp classes -d classes $(find -name '*.java')
cd ..
mvn -q test
